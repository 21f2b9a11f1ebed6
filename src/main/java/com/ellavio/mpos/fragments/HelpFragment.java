/*
 * Shows one page of a help walkthrough: the page index comes from the fragment arguments and picks
 * both the screenshot, from HelpActivity.helpImages, and which one of three buttons is visible.
 * Any visible button schedules a back press 150 ms after the tap. The code logs event code 9 with
 * the class name when the view is created and 10 when it is destroyed. Inside onCreateView,
 * pageImages must be filled before showPage runs, because showPage reads it.
 */
package com.ellavio.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ellavio.mpos.activities.HelpActivity;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mposapp.R;

import java.util.ArrayList;

public class HelpFragment extends Fragment {

    private View rootView;

    private Button doneButton, okButton, closeButton;
    private ImageView pageImage;
    /**
     * Raw list of drawable resource ids indexed by page; static, so every instance shares the list
     * last copied from HelpActivity.helpImages.
     */
    private static ArrayList pageImages;

    /**
     * Sets button visibility, then the image, for the given page; the image is set even when no
     * case matches.
     */
    private void showPage(int position) {
        // Pages 0 to 4 show only Done, page 5 only OK, pages 6 and 7 only Close; any other index
        // keeps the visibility from the inflated layout.
        switch (position) {
            case 0:
                closeButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            case 1:
                closeButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            case 2:
                closeButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            case 3:
                closeButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            case 4:
                closeButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            case 5:
                closeButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                okButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                closeButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            case 7:
                closeButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
        }

        // The raw element is cast to int, so it must hold an Integer; an index past the list's end
        // throws IndexOutOfBoundsException, e.g. position 8 with eight images.
        int id = (int) pageImages.get(position);
        pageImage.setImageResource(id);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_help, container, false);
        EventLogManager.getInstance(this.getActivity())
                .log(9, HelpFragment.class.getSimpleName());

        Bundle args = getArguments();
        // Arguments must be set; Bundle.getInt returns 0 when "position" is missing, which shows
        // the first page.
        int position = args.getInt("position");

        pageImage = (ImageView) rootView.findViewById(R.id.screenshotCapture);
        doneButton = (Button) rootView.findViewById(R.id.DoneButton);
        okButton = (Button) rootView.findViewById(R.id.okBtn);
        closeButton = (Button) rootView.findViewById(R.id.closeButton);

        // The Done and OK buttons both get the done label, so they differ only in which pages show
        // them.
        doneButton.setText(LanguageManager.getInstance().getDoneText());
        okButton.setText(LanguageManager.getInstance().getDoneText());
        closeButton.setText(LanguageManager.getInstance().getCloseText());

        // Must come before showPage, which reads this field to choose the screenshot.
        pageImages = HelpActivity.helpImages;

        showPage(position);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation runs 150 ms after the tap, on the button's message queue,
                // if the page is still attached then.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 150);
            }
        });


        // Same delayed, attach-checked back press as the Close button.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 150);
            }
        });

        // Same delayed back press again; Done is the button visible on the first five pages.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 150);
            }
        });


        return rootView;
    }

    /**
     * Logs code 10 with the class name, pairing with code 9 logged in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance(this.getActivity())
                .log(10, HelpFragment.class.getSimpleName());
    }
}
