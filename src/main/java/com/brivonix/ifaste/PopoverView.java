/*
 * Overlay that fills a parent view group and holds one content view placed next to a rect given in
 * screen coordinates. The caller sets the delegate and content size first, then calls
 * showPopoverFromRectInViewGroup. That method converts the rect into the group's coordinates,
 * places the content, adds the overlay to the group and can fade the content in. A click on the
 * overlay outside the content runs dissmissPopover, which removes it. The delegate hears will/did
 * callbacks around both show and dismiss.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

/**
 * A popover laid over a view group: its content, at the size it is given, stands beside a rect (below it for
 * arrow mask 1, above it for 2). A tap outside the content dismisses it.
 */
public class PopoverView extends RelativeLayout {

	public interface PopoverViewDelegate {
		void popoverViewWillShow(PopoverView view);
		void popoverViewDidShow(PopoverView view);
		void popoverViewWillDismiss(PopoverView view);
		void popoverViewDidDismiss(PopoverView view);
	}

	private final View content;
	private PopoverViewDelegate delegate;
	private Point contentSize = new Point(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	public PopoverView(Context context, View content) {
		super(context);
		this.content = content;
		// A clickable content view consumes its own taps, so they do not reach the overlay's
		// listener, which would dismiss the popover.
		content.setClickable(true);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmissPopover(true);
			}
		});
	}

	public void setDelegate(PopoverViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void setContentSizeForViewInPopover(Point size) {
		contentSize = size;
	}

	public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowMask, boolean animated) {
		if (delegate != null) delegate.popoverViewWillShow(this);
		// The rect is in screen coordinates; the content is placed in the group's.
		int[] origin = new int[2];
		group.getLocationOnScreen(origin);
		Rect r = new Rect(rect);
		r.offset(-origin[0], -origin[1]);
		LayoutParams params = new LayoutParams(contentSize.x, contentSize.y);
		// Centers the content on the rect, clamped into the group: with a 300-wide group, 100-wide
		// content and a rect centered at 280, the margin is min(230, 200) = 200.
		params.leftMargin = Math.max(0, Math.min(r.centerX() - contentSize.x / 2, group.getWidth() - contentSize.x));
		// Any arrow mask other than 2 puts the content just below the rect.
		params.topMargin = arrowMask == 2 ? Math.max(0, r.top - contentSize.y) : Math.max(0, r.bottom);
		addView(content, params);
		group.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (animated) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(300);
			content.startAnimation(anim);
		}
		if (delegate != null) delegate.popoverViewDidShow(this);
	}

	public void dissmissPopover(boolean animated) {
		if (delegate != null) delegate.popoverViewWillDismiss(this);
		if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
		if (delegate != null) delegate.popoverViewDidDismiss(this);
	}

	public static Rect getFrameForView(View v) {
		if (v == null) return new Rect();
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
	}
}
