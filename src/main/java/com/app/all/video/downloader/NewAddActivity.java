/*
 * Bottom-anchored dialog for adding a download by URL and file name. onCreate gathers the URL and
 * name from the launching intent, setupViews prefills two text fields from them, and OK sends a
 * request to AppService and closes. Sources are read in order, each later one overwriting the
 * earlier: named extras, then the intent data, then the text and subject of a share intent.
 */
package com.app.all.video.downloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;

import com.app.all.video.downloader.helper.MyIntents;
import com.app.all.video.downloader.helper.util.Util;
import com.app.all.video.downloader.services.AppService;

import org.apache.commons.io.FilenameUtils;

public class NewAddActivity extends AppCompatActivity {

    String url,name ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setTheme(R.style.dialogActivity);
        setContentView(R.layout.activoty_add_download);

        // Full width, height fitted to the content, and pinned to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Gives a 10 ms vibration when the dialog opens.
        vibrator.vibrate(10);

        AppConfig.log("type " + getIntent().getType());
        AppConfig.log("action " + getIntent().getAction() );
        // Logs each extra's key, and its value when not null, for debugging.
        Bundle b = getIntent().getExtras();
        if(b != null && b.keySet() != null){
            for (String key : b.keySet()) {
                Object value = b.get(key);
                AppConfig.log(String.format("%s", key));
           if (value != null)  AppConfig.log(String.format("%s", value.toString()));
            }
        }
        if(getIntent().hasExtra(MyIntents.URL))
        url = getIntent().getStringExtra(MyIntents.URL);

        if(getIntent().hasExtra(MyIntents.NAME))
            name = getIntent().getStringExtra(MyIntents.NAME);

        // Intent data overrides any URL passed as an extra.
        if(getIntent().getDataString() != null ) {
            url = getIntent().getDataString();
            AppConfig.log("intent has data String " + url);
        }
       else if(getIntent().getData() != null){
            Uri data = getIntent().getData();
            AppConfig.log("intent has data "+data);
            url= data.toString();
        }
        // For a share, the shared text and subject replace both values, and each becomes null if
        // the share lacks it.
        if(Intent.ACTION_SEND.equals(getIntent().getAction())){
            url=getIntent().getStringExtra(Intent.EXTRA_TEXT);
            name=getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
        }

        setupViews();
    }

    private String getFileNameFromPath(String startUrl){
        String newUrl= startUrl;
        if(startUrl.contains("/")){
            int start = startUrl.lastIndexOf('/');
            if (start > 0 && start <= (startUrl.length()-3)) {
                newUrl = startUrl.substring(start + 1);
            }
        }
        return newUrl;
    }

    private void setupViews(){

     Button cancel = findViewById(R.id.cancel);
     Button ok = findViewById(R.id.ok);
     final EditText urlView = findViewById(R.id.edit_add_url);
     final EditText nameView = findViewById(R.id.add_name);
        // The name field takes the given name first, then a name guessed from a valid URL, then
        // the URL's tail.
        if(url != null){
            urlView.setText(url);

            if(name != null) {
                nameView.setText(getFileNameFromPath(name));
            }
            else if(Util.isValidUrl(url)){
                // With no content disposition or MIME type supplied, the guess relies on the URL
                // alone.
                String name = URLUtil.guessFileName(url,null,null);
                // Without its extension, which OK adds from the URL.
                nameView.setText(FilenameUtils.getBaseName(getFileNameFromPath(name)));
            }
            else
                nameView.setText(getFileNameFromPath(url));
        }

        // While a finger is down, the parent may not intercept touches, so the field can scroll
        // its own text. ACTION_UP lifts that block, and returning false keeps normal editing.
        urlView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking drops the pointer index bits, so multi-touch action codes still match.
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        nameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewAddActivity.this.finish();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The extension comes from the URL text and is appended to whatever name was typed.
               // So the name "clip" with a URL extension that normalizes to "mp4" becomes
               // "clip.mp4".
               String url = urlView.getEditableText().toString();
                String ext =Util.normalizeExtension( FilenameUtils.getExtension(url));
                String name = nameView.getEditableText().toString() + "." +ext;
                // Only a non-empty, valid URL starts the service. The dialog closes in every case,
                // so invalid input is dropped without a message.
                if(!url.equals("") && Util.isValidUrl(url)){
                    // The request carries the service action, a type code, the URL, the name and a
                    // file type derived from the extension.
                    Intent downloadIntent = new Intent(NewAddActivity.this,AppService.class);
                    downloadIntent.setAction(MyIntents.SERVICE_ACTION);
                    downloadIntent.putExtra(MyIntents.TYPE,1002);
                    downloadIntent.putExtra(MyIntents.URL,url);
                    downloadIntent.putExtra(MyIntents.NAME,name);
                    downloadIntent.putExtra(MyIntents.FILE_TYPE,Util.getFileType(ext));
                    startService(downloadIntent);
                }
                NewAddActivity.this.finish();
            }
        });
    }
}
