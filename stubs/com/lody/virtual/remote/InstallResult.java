// Stand-in for VirtualApp's InstallResult: outcome of VirtualCore.installPackage.
package com.lody.virtual.remote;

public class InstallResult {
    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String error;
}
