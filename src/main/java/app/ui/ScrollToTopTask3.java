package app.ui;

public class ScrollToTopTask3 implements Runnable {

	public final TopUpScheduleFragment2 fragment;

	public ScrollToTopTask3(TopUpScheduleFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The scroll view must still exist when this runnable runs.
		TopUpScheduleFragment2.getScrollViewOf(fragment).fullScroll(33);
	}
}
