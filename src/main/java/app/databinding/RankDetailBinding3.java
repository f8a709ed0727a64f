/*
 * Declares eleven public view fields for the school card layout and a constructor that stores each
 * view argument unchanged. Nothing here inflates, observes or updates views. A subclass maps the
 * layout and supplies the views in the parameter order below.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Holds the school card views, named after their layout ids. It has no inflate methods and no
 * variables, so instances come only
 * from a subclass.
 */
public abstract class RankDetailBinding3 extends ViewDataBinding {

    /**
     * Each field is final and set once in the constructor; the reference cannot change later,
     * though the view itself stays mutable.
     */
    @NonNull
    public final MyTextView schoolCardEncyDesc;

    @NonNull
    public final MyTextView schoolCardEncyDesc2;

    @NonNull
    public final RelativeLayout schoolCardEncyLine1;

    @NonNull
    public final RelativeLayout schoolCardEncyLine2;

    @NonNull
    public final MyTextView schoolCardEncyMoreGroup;

    @NonNull
    public final MyTextView schoolCardEncyMoreGroup2;

    @NonNull
    public final LinearLayout schoolCardEncyRow;

    @NonNull
    public final LinearLayout schoolCardEncyTag;

    @NonNull
    public final LinearLayout schoolCardModuleRow;

    @NonNull
    public final MyTextView schoolCardName;

    @NonNull
    public final LinearLayout schoolCardTagContainer;

    protected RankDetailBinding3(Object _bindingComponent, View _root, int _localFieldCount,
        MyTextView schoolCardEncyDesc, MyTextView schoolCardEncyDesc2, RelativeLayout schoolCardEncyLine1,
        RelativeLayout schoolCardEncyLine2, MyTextView schoolCardEncyMoreGroup, MyTextView schoolCardEncyMoreGroup2,
        LinearLayout schoolCardEncyRow, LinearLayout schoolCardEncyTag, LinearLayout schoolCardModuleRow, MyTextView schoolCardName,
        LinearLayout schoolCardTagContainer) {
        // Passes the local field count straight to ViewDataBinding, which sizes its observed-field
        // tracking from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.schoolCardEncyDesc = schoolCardEncyDesc;
        this.schoolCardEncyDesc2 = schoolCardEncyDesc2;
        this.schoolCardEncyLine1 = schoolCardEncyLine1;
        this.schoolCardEncyLine2 = schoolCardEncyLine2;
        this.schoolCardEncyMoreGroup = schoolCardEncyMoreGroup;
        this.schoolCardEncyMoreGroup2 = schoolCardEncyMoreGroup2;
        this.schoolCardEncyRow = schoolCardEncyRow;
        this.schoolCardEncyTag = schoolCardEncyTag;
        this.schoolCardModuleRow = schoolCardModuleRow;
        this.schoolCardName = schoolCardName;
        this.schoolCardTagContainer = schoolCardTagContainer;
    }

}
