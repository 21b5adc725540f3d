/*
 * Wraps an EditText and a clear button inflated from single_edittext and sets them up from the
 * SingleEditText XML attributes. A TextWatcher shows the button only while the text is non-empty,
 * and after each edit it calls updateEditPadding so the right padding makes room for the button's
 * image. Clicking the button empties the field, which triggers that watcher and hides the button
 * again. The other methods pass text, hint, selection, paint and filter access through to the
 * inner EditText.
 */
package com.videogo.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.videogo.util.Utils;

import com.hikvision.hikconnect.R;

/**
 * EditText combined delete button
 */
public class SingleEditText extends FrameLayout {

    private EditText editText;
    private ImageButton delButton;
    
    public SingleEditText(Context context, AttributeSet attr){
        this(context, attr, 0);
    }
    
    public SingleEditText(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.single_edittext, this);
       
        delButton = (ImageButton) findViewById(R.id.del_button);
        editText = (EditText) findViewById(R.id.text);

        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.SingleEditText, defStyle, 0);
        editText.setText(typedArray.getText(R.styleable.SingleEditText_text));
        editText.setHint(typedArray.getText(R.styleable.SingleEditText_hint));
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS is always OR-ed in; with no inputType attribute the result
        // is that flag alone, with class bits 0.
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | typedArray.getInt(R.styleable.SingleEditText_inputType, 0));
        editText.setImeOptions(typedArray.getInt(R.styleable.SingleEditText_imeOptions, 0));
        
        // -1 marks a missing maxLength. A value of 0 or more installs a LengthFilter, so 6 caps
        // input at 6 characters; otherwise the filter list is set to empty.
        int maxLength = typedArray.getInt(R.styleable.SingleEditText_maxLength, -1);
        if(maxLength >= 0){
        	editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }else{
        	editText.setFilters(new InputFilter[]{});
        }
        
        typedArray.recycle();
        
        // The watcher is not attached yet, so the text from XML is checked once here to set the
        // button's visibility and the padding.
        delButton.setVisibility(editText.getText().length() == 0 ? View.GONE : View.VISIBLE);
        updateEditPadding();

        delButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Setting null text clears the field and fires afterTextChanged, which hides the
				// button and shrinks the padding.
				editText.setText(null);
			}
		});
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            public void afterTextChanged(Editable s) {
                delButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                updateEditPadding();
            }
        });
    }
    
    @SuppressWarnings("deprecation")
    private void updateEditPadding(){

        // The right padding is Utils.dpToPx(context, 10) plus, while the button is visible, its
        // drawable's intrinsic width; with 30 and a 48px icon that gives 78. The top and bottom
        // padding are set to 0 and the left padding is kept.
        int padding = Utils.dpToPx(getContext(), 10.0F);
        if(delButton.getVisibility() != View.GONE){
            padding += delButton.getDrawable().getIntrinsicWidth();
        }
        editText.setPadding(
                editText.getPaddingLeft(), 
                0, 
                padding, 
                0);
    }

    public void setText(CharSequence text){
        editText.setText(text);
    }
    
    public void setText(int res){
        editText.setText(res);
    }
    
    public Editable getText(){
        return editText.getText();
    }
    
    public void setHint(CharSequence text){
        editText.setHint(text);
    }
    
    public void setHint(int id){
        editText.setHint(id);
    }
    
    public CharSequence getHint(){
        return editText.getHint();
    }

    public TextPaint getPaint(){
        return editText.getPaint();
    }

    /**
     * Selection works on the EditText's Editable, so the index should lie between 0 and the
     * current text length.
     */
    public void setSelection(int index){
        Selection.setSelection(getText(), index);
    }

    public int getSelectionStart(){
        return Selection.getSelectionStart(getText());
    }

    public int getSelectionEnd(){
        return Selection.getSelectionEnd(getText());
    }
    
    public EditText getEditText(){
    	return editText;
    }
    
    /**
     * Replaces the filters installed in the constructor, including any maxLength LengthFilter.
     */
    public void setFilters(InputFilter[] filters){
    	editText.setFilters(filters);
    }
    
    public InputFilter[] getFilters(){
    	return editText.getFilters();
    }
}
