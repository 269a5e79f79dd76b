package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.sdk.union.ui.res.UIManager;
import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * The union SDK's own exit screen over the game: the exit notice SDKManager saved, with quit (27) and continue.
 */
public class QuitFragment extends Fragment {
    private static ICallback callback;

    public static void show(Activity activity, ICallback callback) {
        QuitFragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, new QuitFragment()).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        View view = inflater.inflate(UIManager.getLayout(context, "iyw_fragment_quit"), container, false);
        SharedPreferences sp = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        ((TextView) view.findViewById(UIManager.getID(context, "tv_hint"))).setText(sp.getString("exit_explain", ""));
        ((TextView) view.findViewById(UIManager.getID(context, "tv_copy"))).setText(sp.getString("exit_account", ""));
        ((ImageView) view.findViewById(UIManager.getID(context, "ll_exit_image")))
                .setImageBitmap(BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/exitImage/exitImage.png"));
        view.findViewById(UIManager.getID(context, "yw_jh_quit_btn_quit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // The caller finishes the activity and ends the process on 27.
                callback.onFinished(27, null);
            }
        });
        view.findViewById(UIManager.getID(context, "yw_jh_quit_btn_continue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return view;
    }

    private void close() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
