package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import binding.ClickListener;
import binding.ViewFinder;

/**
 * View binder for RestartDialog.
 */
public class RestartDialog_ViewBinding implements Unbinder {

    /**
     * Target dialog being bound.
     */
    private RestartDialog target;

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

        target.previewView = ViewFinder.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", ImageView.class);
        target.rightPreviewView = ViewFinder.findOptionalViewAsType(source, R.id.rightPreviewView, "field 'rightPreviewView'", ImageView.class);
        target.buttonLayout = ViewFinder.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ViewGroup.class);
        target.downloadBtnRoot = ViewFinder.findRequiredViewAsType(source, R.id.downloadBtnRoot, "field 'downloadBtnRoot'", ViewGroup.class);
        target.shareBtnRoot = ViewFinder.findRequiredViewAsType(source, R.id.shareBtnRoot, "field 'shareBtnRoot'", ViewGroup.class);
        target.deleteBtnRoot = ViewFinder.findRequiredViewAsType(source, R.id.deleteBtnRoot, "field 'deleteBtnRoot'", ViewGroup.class);
        target.restartBtnRoot = ViewFinder.findRequiredViewAsType(source, R.id.restartBtnRoot, "field 'restartBtnRoot'", ViewGroup.class);

        backButtonView = target.backButton = ViewFinder.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackClick'");
        backButtonView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });

        continueButtonView = ViewFinder.findRequiredView(source, R.id.continueButton, "method 'continueButtonClick'");
        continueButtonView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.continueButtonClick(view);
            }
        });

        restartButtonView = ViewFinder.findRequiredView(source, R.id.restartButton, "method 'onRestartClick'");
        restartButtonView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onRestartClick(view);
            }
        });

        deleteButtonView = ViewFinder.findRequiredView(source, R.id.deleteButton, "method 'onDeleteClick'");
        deleteButtonView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteClick(view);
            }
        });

        shareButtonView = ViewFinder.findRequiredView(source, R.id.shareButton, "method 'onShareButton'");
        shareButtonView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareButton();
            }
        });

        downloadButtonView = ViewFinder.findRequiredView(source, R.id.downloadButton, "method 'onDownloadButton'");
        downloadButtonView.setOnClickListener(new ClickListener() {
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
