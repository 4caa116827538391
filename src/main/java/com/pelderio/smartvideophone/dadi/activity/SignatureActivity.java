/*
 * Lets the user draw a signature and hands the resulting bitmap back through a static field.
 * Confirm is enabled only after the pad reports a stroke, and is disabled again on clear.
 * Confirming stores the bitmap, sets the result code and finishes, while cancel just finishes.
 * Callers read the bitmap with getSignature after this activity returns.
 */
package com.pelderio.smartvideophone.dadi.activity;

import com.pelderio.smartvideophone.dadi.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureActivity extends Activity {
    private static final String TAG = "SignatureActivity.java";
    /**
     * Shared by all instances and kept after the activity finishes; it holds the last confirmed
     * signature, or null if none has been confirmed yet.
     */
    static Bitmap mBitmap;
    Button mClearButton;
    Button mConfirmButton;
    private Button mCancelButton;
    SignaturePad mSignaturePad;
    public static Bitmap getSignature(){
        return mBitmap;
    }
    private void initView() {
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        // Stroke width bounds for the pad: a minimum of 5 and a maximum of 10.
        mSignaturePad.setMinWidth(5);
        mSignaturePad.setMaxWidth(10);
        // Enables or disables clear and confirm together as the pad gains or loses strokes.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                mClearButton.setEnabled(true);
                mConfirmButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                mClearButton.setEnabled(false);
                mConfirmButton.setEnabled(false);
            }
        });

        mClearButton = (Button) findViewById(R.id.clear_button);
        mConfirmButton = (Button) findViewById(R.id.confirm_btn);
        mCancelButton = (Button) findViewById(R.id.cancel_btn);

        // Confirm starts disabled so an empty pad cannot be confirmed; the clear button keeps its
        // layout state.
        mConfirmButton.setEnabled(false);

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSignaturePad.clear();
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBitmap = mSignaturePad.getSignatureBitmap();
                // Callers match R.id.result_sign as the result code; cancel sets no
                // result and leaves mBitmap unchanged.
                setResult(R.id.result_sign);
                finish();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signature);
        initView();
    }


}
