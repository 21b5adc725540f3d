/*
 * Lets the user pick a time display pattern from TimeFormatPicker's fixed item list and returns
 * the choice to the caller. The starting choice comes from the "current_select_index" extra, which
 * is matched against each item's pattern value rather than used as an array position. The picker
 * listener keeps selectedPattern in step with the wheel. The confirm button hands that object back
 * under "pattern_data" with result code 0, and cancel closes without setting a result.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.main.RootActivity;

public class ChooseTimeActivity extends RootActivity {

    /**
     * Non-null once onCreate ends: set by the matching loop or the first-item fallback, then
     * replaced on each picker change.
     */
    protected TimePaternData selectedPattern;

    TimeFormatPicker.OnTimeFormatChangeListener timeFormatListener = new TimeFormatPicker.OnTimeFormatChangeListener() {
        @Override
        public void onTimeFormatChange(TimePaternData data) {
            selectedPattern = data;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.choose_date_activity );

        final View cancleView = findViewById( R.id.cancel );
        final View confirmView = findViewById( R.id.confirm );
        TimeFormatPicker formatPicker = (TimeFormatPicker) findViewById( R.id.chooseTimeFormatPicker );
        formatPicker.setOnTimeFormatChangeListener( timeFormatListener );
        cancleView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseTimeActivity.this.finish();
            }
        } );

        confirmView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra( "pattern_data", selectedPattern );
                setResult( 0, intent );
                finish();
            }
        } );
        // A missing extra reads as 0, so the item whose pattern value is 0, if any, becomes the
        // default.
        int patternInt = getIntent().getIntExtra( "current_select_index", 0 );
        for (TimePaternData data : TimeFormatPicker.getItems()) {
            if (data.getPatternInt() == patternInt) {
                selectedPattern = data;
                break;
            }
        }
        // No item matched the requested value, so the first item is used; setCurrentItem below
        // needs a non-null selection to read its pattern value.
        if (selectedPattern == null) {
            selectedPattern = TimeFormatPicker.getItems()[0];
        }
        formatPicker.setCurrentItem( selectedPattern.getPatternInt() );
    }
}
