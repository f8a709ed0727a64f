/*
 * Hooks a dialog fragment uses for its content: creating and initialising the view with a
 * ThemeSetter, reading the arguments Bundle, reacting once the view exists, and cleaning up on
 * destroy.
 */
package app.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.theme.ThemeSetter;

import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;

public interface DialogViewCallback {

    void onViewInit(Context context, ThemeSetter setter, View root);

    void onLoadArguments(@NonNull Bundle arguments, BaseDialogFragment2 fragment);

    View createView(View parent, Context context);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onDestroy();
}
