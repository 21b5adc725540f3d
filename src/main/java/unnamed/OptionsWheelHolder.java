package unnamed;

import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * The up to three linked option wheels of an options picker and the data they show.
 */
public class OptionsWheelHolder<T> {

    public final View view;
    public WheelView wheelOption1;
    public WheelView wheelOption2;
    public WheelView wheelOption3;
    public ArrayList<T> options1Items;
    public ArrayList<ArrayList<T>> options2Items;
    public ArrayList<ArrayList<ArrayList<T>>> options3Items;
    public boolean linkage;
    public OnItemSelectedListener option1Listener;
    public OnItemSelectedListener option2Listener;
    public OnDataChangedListener onDataChangedListener;

    public OptionsWheelHolder(View view) {
        this.view = view;
    }

    /**
     * Told when a linked wheel has been refilled after the wheel before it moved.
     */
    public interface OnDataChangedListener {

        void onDataChanged();
    }
}
