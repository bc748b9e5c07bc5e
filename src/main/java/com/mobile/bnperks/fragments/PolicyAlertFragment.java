/*
 * Shows a dialog with a title, a message, a progress bar and a close button, built from a custom
 * layout. setTitle and setMessage store the text so it can be set before the dialog exists and
 * applied in onCreateDialog, and they also update the labels directly once those exist. showLoader
 * and hideLoader do nothing until onCreateDialog has found the progress bar.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mobile.bnperks.R;

public class PolicyAlertFragment extends DialogFragment{
    private ProgressBar progressBar;
    private TextView titleLabel;
    private TextView messageLabel;

    /**
     * Empty defaults give blank labels when no setter ran before onCreateDialog.
     */
    private String title = "";
    private String message = "";

    public void setTitle(String title) {
        this.title = title;
        if(titleLabel != null){
            titleLabel.setText(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if(messageLabel != null){
            messageLabel.setText(message);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view=inflater.inflate(R.layout.custom_alertdialog_saving_policy_layout, null);
        builder.setView(view);

        titleLabel = (TextView) view.findViewById(R.id.title);
        titleLabel.setText(title);

        messageLabel = (TextView) view.findViewById(R.id.saving_policy_info);
        messageLabel.setText(message);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        Button close_btn = (Button) view.findViewById(R.id.close_alert_dialog);
        close_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        return builder.create();
    }

    public void showLoader(){
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoader(){
        if(progressBar != null){
            // INVISIBLE keeps the bar's space in the layout, unlike GONE.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
