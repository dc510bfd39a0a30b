/*
 * Static helpers that show Android toasts. Four of them wrap Toast.makeText with a short or long
 * duration, taking either a String or a string resource id. The two ImageShow variants inflate a
 * custom layout holding an image and a text, then show it centred vertically. The ImageShow pair
 * differ only in whether the text comes from a resource id or a String.
 */
package com.pririvex.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririvex.R;

public class ToastUtil {
    public static void showShort(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Here info is a string resource id, not a number to display.
     */
    public static void showShort(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }
    public static void ImageShow(Context context, int info, int imageId){
    	LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout is built standalone for the toast to own.
		View layout = inflater.inflate(R.layout.toast, null);
		ImageView itemImage = (ImageView) layout.findViewById(R.id.iv_toast);
		// The image id is set as the view's background resource, not its image source.
		itemImage.setBackgroundResource(imageId); 
		TextView itemTitle = (TextView) layout.findViewById(R.id.tv_toast);
		// setText(int) looks info up as a string resource, so an unknown id throws
		// Resources.NotFoundException.
		itemTitle.setText(info);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		// This second setDuration replaces the LENGTH_LONG set above with the value 1000.
		toast.setDuration(1000);
		toast.show();
    }
    public static void ImageShow(Context context, String info, int imageId){
    	LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.toast, null);
		ImageView itemImage = (ImageView) layout.findViewById(R.id.iv_toast);
		// The same background-resource step as the int variant. This copy only changes how the
		// text is supplied.
		itemImage.setBackgroundResource(imageId); 
		TextView itemTitle = (TextView) layout.findViewById(R.id.tv_toast);
		itemTitle.setText(info);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		toast.setDuration(1000);
		toast.show();
    }
}
