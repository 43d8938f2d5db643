/*
 * Connects a RestartDialog to its inflated layout: each annotated field is filled by id, and each
 * button gets a click listener that calls the matching dialog method. Required lookups fail with
 * an exception naming the field or method when the id is missing. rightPreviewView is looked up as
 * optional and stays null in layouts without it. The listener fields keep the clicked views.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * View binder for RestartDialog.
 */
public class RestartDialog_ViewBinding implements Unbinder {

    /**
     * Target dialog being bound.
     */
    private RestartDialog target;

    /**
     * Views that received click listeners, kept alongside the target.
     */
    private View backButtonView;
    private View continueButtonView;
    private View restartButtonView;
    private View deleteButtonView;
    private View shareButtonView;
    private View downloadButtonView;

    /**
     * Constructs a binding to the dialog view.
     */
    public RestartDialog_ViewBinding(RestartDialog target, View source) {
        this.target = target;

        // Fails with the quoted description if the view is absent or is not an ImageView.
        target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", ImageView.class);
        // Optional, so a layout without this id leaves the field null; RestartDialog uses it only
        // in the two-part mode.
        target.rightPreviewView = Utils.findOptionalViewAsType(source, R.id.rightPreviewView, "field 'rightPreviewView'", ImageView.class);
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ViewGroup.class);
        target.downloadBtnRoot = Utils.findRequiredViewAsType(source, R.id.downloadBtnRoot, "field 'downloadBtnRoot'", ViewGroup.class);
        target.shareBtnRoot = Utils.findRequiredViewAsType(source, R.id.shareBtnRoot, "field 'shareBtnRoot'", ViewGroup.class);
        target.deleteBtnRoot = Utils.findRequiredViewAsType(source, R.id.deleteBtnRoot, "field 'deleteBtnRoot'", ViewGroup.class);
        target.restartBtnRoot = Utils.findRequiredViewAsType(source, R.id.restartBtnRoot, "field 'restartBtnRoot'", ViewGroup.class);

        // Assigns the same view to the dialog field and to the listener field in one step.
        backButtonView = target.backButton = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackClick'");
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap runs the handler once.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });

        // The continue button has no field and is looked up only to attach its handler.
        continueButtonView = Utils.findRequiredView(source, R.id.continueButton, "method 'continueButtonClick'");
        continueButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.continueButtonClick(view);
            }
        });

        restartButtonView = Utils.findRequiredView(source, R.id.restartButton, "method 'onRestartClick'");
        restartButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRestartClick(view);
            }
        });

        deleteButtonView = Utils.findRequiredView(source, R.id.deleteButton, "method 'onDeleteClick'");
        deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteClick(view);
            }
        });

        shareButtonView = Utils.findRequiredView(source, R.id.shareButton, "method 'onShareButton'");
        shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareButton();
            }
        });

        // Download clicks go straight to the handler, which returns early until a preview has
        // loaded.
        downloadButtonView = Utils.findRequiredView(source, R.id.downloadButton, "method 'onDownloadButton'");
        downloadButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDownloadButton();
            }
        });
    }

    /**
     * No-op.
     */
    @Override
    public void unbind() {
    }
}
