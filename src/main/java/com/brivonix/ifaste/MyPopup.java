/*
 * Shows a popup filled with the check layout, sized from the current display and placed at
 * caller-given window coordinates. The context must be an Activity, because the display size comes
 * from its window manager.
 */
package com.brivonix.ifaste;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class MyPopup extends PopupWindow {

 	Context context;
    
    public MyPopup(Context c) {
	    super(c);
	    context = c;
    }

    public void show(int x, int y) {
    	// Without a context there is nothing to inflate or measure, so show does nothing.
    	if(context == null) return;
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	View v = inflater.inflate(R.layout.check, null);
    	
    	Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
    	Point point = new Point();
		display.getSize(point);
		int scrnWidth = point.x;
		int scrnHeight = point.y;
    	
    	setContentView(v);
    	// Size is a quarter of the display width by half its height; for example, a 1080x1920
    	// display gives a 270x960 popup.
    	setWidth(scrnWidth/4);
		setHeight(scrnHeight/2);
		setFocusable(true);
		
    	// A non-null background lets the popup be dismissed by touches outside it or by the back
    	// key on older platform versions.
    	setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    	showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }
}
