/*
 * Drag callbacks: offsets while dragging, a completion flag on release, and direction queries.
 */
package io.virtualapp.view;

public interface SlideLayoutInterface {
	public void slideLayout(float x);// 拖动的时候

	public void slideComplete(boolean go);// 拖动完毕  就是手离开屏幕了

	public boolean isDownSlide();

	public boolean isUpSlide();
}
