/*
 * Shows a picker with up to three linked wheels and submit and cancel buttons, and reports the
 * chosen positions to an OnOptionsSelectListener. The constructor inflates the layout into
 * contentContainer, tags the two buttons so onClick can tell them apart, and wraps the wheel
 * container in an OptionsWheelHolder. That holder keeps the data lists, wheels and listeners
 * shared by every method. setPicker must run before setCurrentItems or setNonCyclic, because
 * setPicker is what finds the wheel views. With linkage on, moving the first wheel reloads the
 * second wheel from the matching sublist.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public final class OptionsPickerView<T> extends PickerBaseView implements View.OnClickListener
{

    OptionsWheelHolder picker;
    public OnOptionsSelectListener listener;
    private View submitButton;
    private View cancelButton;
    private TextView titleView;

    public OptionsPickerView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        submitButton =findViewById(R.id.btnSubmit);
        // onClick compares these tags; a view with no tag only dismisses.
        submitButton.setTag("submit");
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tvTitle);
        View optionsPicker = findViewById(R.id.optionspicker);
        picker = new OptionsWheelHolder<>(optionsPicker);
        // Clicks on the root view also reach onClick; without a tag they just dismiss.
        rootView.setOnClickListener(this);
    }

    public final void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, final boolean linkage)
    {
        picker.linkage = linkage;
        picker.options1Items = options1Items;
        picker.options2Items = options2Items;
        picker.options3Items = null;

        // setPicker always clears options3Items, so cycleFlag ends as 8, or 12 when options2Items
        // is null, and it becomes the first adapter's second argument.
        int cycleFlag = 4;
        if(picker.options3Items == null)
            cycleFlag = 8;
        if(picker.options2Items == null)
            cycleFlag=12;
        picker.wheelOption1 = (WheelView)picker.view.findViewById(R.id.options1);
        picker.wheelOption1.setAdapter(new ArrayWheelAdapter<>(picker.options1Items,cycleFlag));
        picker.wheelOption1.setCurrentItem(0);
        picker.wheelOption2 = (WheelView)picker.view.findViewById(R.id.options2);
        if (picker.options2Items != null)
        {
            // The second wheel starts on the first sublist, which matches the first wheel's
            // initial position 0.
            picker.wheelOption2.setAdapter(new ArrayWheelAdapter<>((ArrayList) picker.options2Items.get(0)));
        }
        picker.wheelOption2.setCurrentItem(0);

        picker.wheelOption3 = (WheelView)picker.view.findViewById(R.id.options3);
        if (picker.options3Items != null)
        {
            picker.wheelOption3.setAdapter(new ArrayWheelAdapter<>((ArrayList) ((ArrayList) picker.options3Items.get(0)).get(0)));
        }
        picker.wheelOption3.setCurrentItem(picker.wheelOption3.getCurrentItem());

        picker.wheelOption1.setTextSize(25.0F);
        picker.wheelOption2.setTextSize(25.0F);
        picker.wheelOption3.setTextSize(25.0F);

        // Unused wheels are hidden, and since options3Items is null here, the third wheel is
        // always gone after setPicker.
        if (picker.options2Items == null)
        {
            picker.wheelOption2.setVisibility(View.GONE);
        }
        if (picker.options3Items == null)
        {
            picker.wheelOption3.setVisibility(View.GONE);
        }
        picker.option1Listener = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index)
            {
                int option2;
                // Without linkage the wheels move independently and this listener does nothing.
                if(!linkage)
                    return ;

                if(picker.options2Items != null)
                {
                    option2 = picker.wheelOption2.getCurrentItem();
                    // The second wheel keeps its position, clamped to the new sublist's last
                    // index; for example, position 5 with a three-item sublist becomes 2.
                    if(option2 >= ((ArrayList)picker.options2Items.get(index)).size()-1)
                        option2 = ((ArrayList)picker.options2Items.get(index)).size() - 1;
                    picker.wheelOption2.setAdapter(new ArrayWheelAdapter((ArrayList)picker.options2Items.get(index)));
                    picker.wheelOption2.setCurrentItem(option2);
                }
                if(picker.options3Items != null)
                {
                    picker.option2Listener.onItemSelected(picker.wheelOption3.getCurrentItem());
                    return;
                } else
                {
                    // The listener is told only after the dependent wheel has been refreshed.
                    if(picker.onDataChangedListener != null)
                        picker.onDataChangedListener.onDataChanged();
                    return;
                }
            }
        };
        picker.option2Listener = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index)
            {
                if(!linkage)
                    return;

                // The third wheel is rebuilt from the sublist at the first wheel's position and
                // this index, with the same clamping as the first listener.
                if(picker.options3Items != null)
                {
                    int option3;
                    option3 = picker.wheelOption3.getCurrentItem();
                    if(option3 >= ((ArrayList)((ArrayList)picker.options3Items.get(picker.wheelOption1.getCurrentItem())).get(index)).size()-1)
                        option3 = ((ArrayList)((ArrayList)picker.options3Items.get(picker.wheelOption1.getCurrentItem())).get(index)).size()-1;
                    picker.wheelOption3.setAdapter(new ArrayWheelAdapter((ArrayList)((ArrayList)picker.options3Items.get(picker.wheelOption1.getCurrentItem())).get(index)));
                    picker.wheelOption3.setCurrentItem(option3);
                    if(picker.onDataChangedListener != null)
                    {
                        picker.onDataChangedListener.onDataChanged();
                        return;
                    }
                }
            }
        };
        // Listeners are attached only to wheels whose data exists, so a missing list never
        // triggers the lookups above.
        if(options1Items != null)
            picker.wheelOption1.setOnItemSelectedListener(picker.option1Listener);

        if(options2Items != null)
            picker.wheelOption2.setOnItemSelectedListener(picker.option2Listener);

    }

    /**
     * option1 must be a valid index into options2Items when linkage is on, since its sublist is
     * fetched before any wheel moves.
     */
    public final void setCurrentItems(int option1, int option2)
    {
        if(picker.linkage)
        {
            if(picker.options2Items != null)
            {
                // The second wheel is reloaded before its selection is set, so option2 is read
                // against the sublist for option1 and not the previous one.
                picker.wheelOption2.setAdapter(new ArrayWheelAdapter<>((ArrayList) picker.options2Items.get(option1)));
                picker.wheelOption2.setCurrentItem(option2);
            }
            if(picker.options3Items != null)
            {
                picker.wheelOption3.setAdapter(new ArrayWheelAdapter<>((ArrayList)((ArrayList) picker.options3Items.get(option1)).get(option2)));
                picker.wheelOption3.setCurrentItem(0);
            }
        }

        picker.wheelOption1.setCurrentItem(option1);
        picker.wheelOption2.setCurrentItem(option2);
        picker.wheelOption3.setCurrentItem(0);
    }

    public final void setNonCyclic()
    {
        // Needs setPicker first, since the wheel fields stay null until setPicker assigns them.
        picker.wheelOption1.setCyclic(false);
        picker.wheelOption2.setCyclic(false);
        picker.wheelOption3.setCyclic(false);
    }

    @Override
    public final void onClick(View view)
    {
        String tag = (String)view.getTag();
        if(tag == null)
        {
            dismiss();
            return;
        }

        // Cancel notifies the listener before dismissing, and submit does the same with the
        // selection.
        if(tag.equals("cancel"))
        {
            if(listener != null)
            {
                listener.onCancel();
            } 
            dismiss();
            return;
        }
        
        if(tag.equals("submit"))
        {
            if(listener != null)
            {
                // All three positions are read, but only the first two reach onSubmit.
                int currentItems[] = {picker.wheelOption1.getCurrentItem(), picker.wheelOption2.getCurrentItem(), picker.wheelOption3.getCurrentItem()};
                listener.onSubmit(currentItems[0], currentItems[1]);
            }
            dismiss();
            return;
        }
    }

    public final void setOnDataChangedListener(OptionsWheelHolder.OnDataChangedListener onDataChangedListener)
    {
        picker.onDataChangedListener = onDataChangedListener;
    }

    public interface OnOptionsSelectListener
    {

        void onCancel();

        void onSubmit(int option1, int option2);
    }

}
