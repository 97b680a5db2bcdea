/*
 * Makes a layout act as a Checkable by passing isChecked, setChecked and toggle to a descendant
 * view whose id comes from the custom "checkable" XML attribute. Each call looks that view up
 * again with findViewById. If it is absent, isChecked reports false and the other two calls do
 * nothing.
 */
package com.ixralin.beatplayer_free.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class BPCheckableLinearLayout extends LinearLayout implements Checkable {

    private static final String TAG = "CheckableLinearLayout";
    private int mCheckableId;
    private Checkable mCheckable; 

    public BPCheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The resource id is read from the app's own attribute namespace and is 0 when the
        // attribute is absent.
        mCheckableId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.ixralin.beatplayer_free", "checkable", 0);        
    }
    
    public boolean isChecked(){
        mCheckable = (Checkable) findViewById(mCheckableId);
        return mCheckable == null ? false : mCheckable.isChecked();  
    }
    
    public void setChecked(boolean checked){
        mCheckable = (Checkable) findViewById(mCheckableId);
        if (mCheckable != null) 
            mCheckable.setChecked(checked);         
    }
 
    public void toggle(){
        mCheckable = (Checkable) findViewById(mCheckableId);
        if (mCheckable != null) 
            mCheckable.toggle(); 
    }
}
