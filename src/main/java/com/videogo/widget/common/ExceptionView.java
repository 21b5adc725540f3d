/*
 * Inflates a layout holding an image, a prompt text and a button into this FrameLayout and fills
 * them from the ExceptionView XML attributes. After that, the public setters update the image, the
 * text or the button's listener directly on the child views.
 */
package com.videogo.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * Shows an exception image, a prompt text and an optional handle button.
 */
public class ExceptionView extends FrameLayout {

    private ImageView faceView;
    private TextView promptView;
    private Button handleButton;
    
    /**
     * There is no one-argument constructor, so code that builds this view must pass an
     * AttributeSet, which may be null.
     */
    public ExceptionView(Context context, AttributeSet attr){
        this(context, attr, 0);
    }
    
    public ExceptionView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // Inflating with this view as the root attaches the children to it directly, so the
        // findViewById calls below search inside it; the layout needs the ids exception_face,
        // exception_prompt and handle_button.
        LayoutInflater.from(getContext()).inflate(R.layout.exception_layout, this);
        faceView = (ImageView) findViewById(R.id.exception_face);
        promptView = (TextView) findViewById(R.id.exception_prompt);
        handleButton = (Button) findViewById(R.id.handle_button);
        
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attr, R.styleable.ExceptionView, defStyleAttr, 0);
        promptView.setText(typedArray.getText(R.styleable.ExceptionView_exceptionText));
        faceView.setImageDrawable(typedArray.getDrawable(R.styleable.ExceptionView_exceptionImage));
        CharSequence text = typedArray.getText(R.styleable.ExceptionView_buttonText);
        // The button is GONE, taking no space, when buttonText is missing (null) or empty, so only
        // layouts that give a button text show it. None of the setters changes this visibility
        // later.
        handleButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        handleButton.setText(text);
        
        typedArray.recycle();
    }
    
    public void setExceptionImage(int res){
        faceView.setImageResource(res);
    }

    public void setExceptionImage(Drawable drawable){
        faceView.setImageDrawable(drawable);
    }
    
    public void setExceptionImage(Bitmap bitmap){
        faceView.setImageBitmap(bitmap);
    }

    public void setExceptionText(int res){
        promptView.setText(res);
    }
    
    public void setExceptionText(CharSequence text){
        promptView.setText(text);
    }
    
    /**
     * The listener is attached even when the button is hidden, so it only takes effect where a
     * button text was given in XML.
     */
    public void setOnButtonClickListener(OnClickListener listener){
        this.handleButton.setOnClickListener(listener);
    }
    
    
}
