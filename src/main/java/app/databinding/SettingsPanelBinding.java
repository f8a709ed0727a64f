/*
 * Holds thirty views of a settings panel as public final fields: four radio buttons, a radio
 * group, ten labels, six seek bars, four switches, three buttons and two row layouts. It declares
 * no bindable variable and no rebinding logic. Reading the fields and attaching listeners to them
 * is left to callers and subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsPanelBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton radioOption1;

    @NonNull
    public final RadioButton radioOption2;

    @NonNull
    public final RadioButton radioOption3;

    @NonNull
    public final RadioButton radioOption4;

    @NonNull
    public final RadioGroup optionGroup;

    @NonNull
    public final TextView label1;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final SeekBar seekBar1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final TextView label2;

    @NonNull
    public final SeekBar seekBar2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final SeekBar seekBar3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final SwitchCompat switch1;

    @NonNull
    public final TextView label6;

    @NonNull
    public final SeekBar seekBar4;

    @NonNull
    public final Button button1;

    @NonNull
    public final Button button2;

    @NonNull
    public final SwitchCompat switch2;

    @NonNull
    public final TextView label7;

    @NonNull
    public final SeekBar seekBar5;

    @NonNull
    public final Button button3;

    @NonNull
    public final SwitchCompat switch3;

    @NonNull
    public final TextView label8;

    @NonNull
    public final SeekBar seekBar6;

    @NonNull
    public final TextView label9;

    @NonNull
    public final TextView label10;

    @NonNull
    public final SwitchCompat switch4;

    /**
     * The parameters interleave labels, seek bars, switches and buttons rather than grouping them
     * by type, and callers must pass them in exactly this order.
     */
    protected SettingsPanelBinding(Object bindingComponent, View root, int localFieldCount
            , RadioButton radioOption1, RadioButton radioOption2, RadioButton radioOption3
            , RadioButton radioOption4, RadioGroup optionGroup, TextView label1, LinearLayout row1
            , SeekBar seekBar1, LinearLayout row2, TextView label2, SeekBar seekBar2
            , TextView label3, SeekBar seekBar3, TextView label4, TextView label5
            , SwitchCompat switch1, TextView label6, SeekBar seekBar4, Button button1
            , Button button2, SwitchCompat switch2, TextView label7, SeekBar seekBar5
            , Button button3, SwitchCompat switch3, TextView label8, SeekBar seekBar6
            , TextView label9, TextView label10, SwitchCompat switch4) {
        // Only the component, the root and localFieldCount reach the superclass, and each of the
        // thirty views is then assigned to its field in parameter order. Many arguments share a
        // type: ten TextViews, six SeekBars, four SwitchCompats and three Buttons. Reordering
        // arguments of the same type would still compile but would attach views to the wrong field
        // names.
        super(bindingComponent, root, localFieldCount);

        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.optionGroup = optionGroup;
        this.label1 = label1;
        this.row1 = row1;
        this.seekBar1 = seekBar1;
        this.row2 = row2;
        this.label2 = label2;
        this.seekBar2 = seekBar2;
        this.label3 = label3;
        this.seekBar3 = seekBar3;
        this.label4 = label4;
        this.label5 = label5;
        this.switch1 = switch1;
        this.label6 = label6;
        this.seekBar4 = seekBar4;
        this.button1 = button1;
        this.button2 = button2;
        this.switch2 = switch2;
        this.label7 = label7;
        this.seekBar5 = seekBar5;
        this.button3 = button3;
        this.switch3 = switch3;
        this.label8 = label8;
        this.seekBar6 = seekBar6;
        this.label9 = label9;
        this.label10 = label10;
        this.switch4 = switch4;
    }
}
