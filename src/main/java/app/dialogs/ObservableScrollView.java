/*
 * Horizontal scroll view that reports each scroll position change to an optional
 * ScrollViewListener. After the base class has handled the change, it passes the listener itself
 * along with the new and old offsets.
 */
package app.dialogs;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView    {
    public ObservableScrollView(Context context)    {
	    super(context);
    }
  
    public ScrollViewListener scrollListener = null;
  
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)    {
	    super.onScrollChanged(l, t, oldl, oldt);
	    if (scrollListener != null) {
	        scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
  
    public void setScrollViewListener(ScrollViewListener scrollViewListener)    {
	    this.scrollListener = scrollViewListener;
    }
}
