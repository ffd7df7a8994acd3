/*
 * Shows the user's referral code, read from the stored user details. It offers two actions on the
 * code: copying it to the clipboard, and sharing it through the system chooser along with the app
 * name and store link. Both actions read the code back from the text view, so they use whatever
 * loadReferCode managed to place there.
 */
package com.zalmetor.zone.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFragment extends Fragment implements View.OnClickListener {

    //Layouts
    private LinearLayout mainLayout;
    //ImageButton
    ImageButton copyButton;
    ImageButton shareButton;
    //TextView
    TextView referCodeText;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * Parses the stored user details JSON and sets the code text. If any of the three caught
     * exceptions occurs, the view keeps its layout's default text.
     */
    private void loadReferCode() {
        try {
            JSONObject user_json = new JSONObject(AppPreferences.getUserDetails());
            referCodeText.setText(user_json.getString(ApiConstants.REFERRAL_CODE_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        mainLayout = view.findViewById(R.id.llytMain);
        copyButton = view.findViewById(R.id.ibCopyRefer);
        shareButton = view.findViewById(R.id.ibShareRefer);
        referCodeText = view.findViewById(R.id.tvRefercode);
        // Looked up once per view here, and reused by every copy tap.
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        AppUtils.applyTypeface(mainLayout);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_invite,
                container, false);
        bindViews(viewRoot);
        // Must run after bindViews, because that is where referCodeText is assigned.
        loadReferCode();
        return viewRoot;
    }

    @Override
    public void onClick(View v) {

        if (v == copyButton) {
            // "text" is only the clip's label. The copied content is the code exactly as it is
            // displayed.
            clipData = ClipData.newPlainText("text", referCodeText.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getActivity(), "Referal Code Copied to Clipboard", Toast.LENGTH_SHORT).show();
        } else if (v == shareButton) {
            // Matches HomeFragment's invite message except that it lists fewer wallets and adds no
            // extra newline after the code.
            final String base = "Hii Friends..\nYour friend come to new app " + getString(R.string.app_name) + "\nGet lost of paytm,freecharge money and recharge.";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, base +
                    "\nRefer Code :-" + referCodeText.getText() + "\nLink :- https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivity(Intent.createChooser(intent, "Share App Link"));
        }
    }

}
