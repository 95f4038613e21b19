/*
 * Shows either the privacy policy or the terms text, depending on the page type. newInstance
 * stores a URL and the page type in the arguments bundle, onCreate reads them back into fields,
 * and onViewCreated puts one of two string resources into the text view. When the host is
 * SignInActivity, it also colors the status bar and shows that activity's toolbar.
 */
package com.cybevan.main.app.Common;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.R;

public class CommonWebViewFragment extends MainFragment
{

    /**
     * Bound to the web_view id in onViewCreated; it is a TextView, and it shows string resource
     * text rather than loading the URL.
     */
    TextView webView;
    private String strUrl = "";
    private String type = "";

    public CommonWebViewFragment() {
        // Required empty public constructor
    }

    /**
     * The URL goes in under a fixed bundle key that onCreate reads back, and CourseActivity reads
     * an extra with the same key. All three places must use the same string. pageType decides which
     * text is shown.
     */
    public static CommonWebViewFragment newInstance(String url, String pageType) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        Bundle args = new Bundle();
        args.putString("http://emedicoz.com/production_dams/privacy_policy.php", url);
        args.putString("type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle, both fields keep their empty-string defaults.
        if (getArguments() != null) {
            strUrl = getArguments().getString("http://emedicoz.com/production_dams/privacy_policy.php");
            type = getArguments().getString("type");
        }
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_common_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the sign-in host gets these status bar and toolbar changes; any other host keeps
        // its own.
        if(getActivity() instanceof SignInActivity)
        {
            // setStatusBarColor exists only from Lollipop (API 21) on. The system-bar-background
            // flag is needed for the window to draw that color at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            ((SignInActivity)getActivity()).ll_toolbar.setVisibility(View.VISIBLE);
        }
        webView = view.findViewById(R.id.web_view);

        // The type is compared with the localized privacy title, which is the string
        // CourseActivity passes as pageType. Any other value shows the terms text. The activity
        // field is set by MainFragment.onCreate, which has already run by the time the view is
        // created.
        if (type.equals(activity.getResources().getString(R.string.privacy_policy)))
        {
            webView.setText(activity.getResources().getString(R.string.privacy_policy_new));
        }
        else {
            webView.setText(activity.getResources().getString(R.string.terms_and_conditions_new));
        }

    }
}
