/*
 * Unchecked exception that only wraps a given throwable as its cause.
 */
package io.virtualapp.abs.reflect;

public class ReflectException extends RuntimeException{
    private static final long serialVersionUID = 663038727503637969L;
    
    public ReflectException(Throwable cause){
        super(cause);
    }
    
}
