/*
 * Floating prompt screen that sends typed or suggested text to Google's generateContent API and
 * shows the formatted reply. onCreate binds the views and fills the suggestion list, and a text
 * watcher swaps the close button for send and clear whenever the field holds text. sendPrompt
 * checks the network and builds a {"contents":[{"parts":[{"text":...}]}]} body; sendGeminiRequest
 * then shows the loading panel and queues a Volley POST on a shared static queue. The reply goes
 * to showResponse, which turns ** pairs into bold spans and single * into bullets, while
 * onRequestError hands the input back. The result can be copied, or passed to the note editor,
 * going through the lock screen when a password is set.
 */
package com.lannera.notepaddiary.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannera.notepaddiary.Model.SuggestionModel;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.adapter.SuggestionAdapter;
import app.base.BaseActivity;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.resources.DrawableRes;
import app.resources.StyleIds;
import app.resources.anim;
import app.resources.id;
import app.resources.layout;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesFloatingActivity extends BaseActivity {

    private ImageView loadingIcon;
    private ImageView loadingSpinner;
    /**
     * loadingLayout, resultLayout and suggestionRecycler are the screen's panels, switched
     * together by onCreate, showLoadingState, showResponse and onRequestError.
     */
    private RelativeLayout loadingLayout;
    private RelativeLayout resultLayout;
    EditText promptInput;
    EditText responseText;
    ImageView clearInputButton;
    ImageView closeButton;
    ImageView sendButton;
    ArrayList<SuggestionModel> suggestions;
    RecyclerView suggestionRecycler;
    SuggestionAdapter suggestionAdapter;
    ImageView homeButton;
    /**
     * Set to this in onCreate; used for toasts and the clipboard service.
     */
    private Context context;
    private TextView saveAsNoteButton;
    ImageView extraButton;
    private LinearLayout headerLayout;
    FirebaseAnalytics analytics;
    /** One request queue for every send, on the application context. */
    private static RequestQueue requestQueue;

    /**
     * Shows the suggestions and result panel again, and gives back the input field with its send
     * and clear buttons so the prompt can be sent again.
     */
    private void onRequestError(VolleyError requestError) {
        Log.e("onErrorResponse", "Error: " + requestError.toString());
        // networkResponse is null when no HTTP reply arrived, as on a timeout or a failed
        // connection, so the status code is logged only when one exists.
        if (requestError.networkResponse != null) {
            int statusCode = requestError.networkResponse.statusCode;
            Log.e("Error Details", "Status code: " + statusCode);
        }
        suggestionRecycler.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        promptInput.setEnabled(true);
        clearInputButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides send and clear and shows close, so no second send is offered while a request is
     * pending; sendPrompt has already disabled the prompt field.
     */
    private void showLoadingState() {
        clearInputButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);

        suggestionRecycler.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);



    }

    /**
     * Expects the generateContent JSON shape and reads only the first candidate and its first
     * part. The builder passed in is new for each request, so text is appended from its start. Any
     * parse error, such as a missing candidates array or finishReason, falls to the catch below.
     */
    private void showResponse(SpannableStringBuilder spannableStringBuilder, String geminiResponse) {
        try {
            Log.e("TAG", "geminiResponse: " + geminiResponse);
            // Parse JSON response
            JSONObject jsonResponse = new JSONObject(geminiResponse);
            JSONArray candidates = jsonResponse.getJSONArray("candidates");
            String finishReason = candidates.getJSONObject(0).getString("finishReason");

            // Only a finishReason of "STOP" counts as a complete answer; any other reason shows
            // the incomplete message instead of partial text.
            if (finishReason.equals("STOP")) {
                JSONObject content = candidates.getJSONObject(0).getJSONObject("content");
                JSONArray parts = content.getJSONArray("parts");
                // Blank lines between paragraphs are collapsed to single line breaks before
                // formatting.
                String fullText = parts.getJSONObject(0).getString("text").replace("\n\n", "\n");

                Log.d("TAG", "spannableBefore: " + spannableStringBuilder);

                // startIndex marks the first character not yet copied into the builder; each *
                // flushes the text before it, so the asterisks themselves never reach the output.
                int startIndex = 0;
                boolean inBoldSection = false;

                for (int i = 0; i < fullText.length(); i++) {
                    if (fullText.charAt(i) == '*') {
                        if (startIndex != i) {
                            spannableStringBuilder.append(fullText.substring(startIndex, i));
                        }

                        // Check for double asterisk (bold)
                        if (i + 1 < fullText.length() && fullText.charAt(i + 1) == '*') {
                            // The bold span covers the text just appended, whose length is i -
                            // startIndex. For "a **b** c": at i=2 "a " is copied and bold opens
                            // with startIndex 4; at i=5 "b" is copied, bringing the length to 3,
                            // and the span runs from 3 - (5 - 4) = 2 to 3, covering "b".
                            if (inBoldSection) {
                                // End of bold section
                                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                                        spannableStringBuilder.length() - (i - startIndex),
                                        spannableStringBuilder.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // The flag flips on every ** whether it opens or closes, and
                            // startIndex moves past both asterisks.
                            inBoldSection = !inBoldSection;
                            startIndex = i + 2;
                            i++; // Skip the second asterisk
                        } else {
                            // Single asterisk becomes a bullet
                            spannableStringBuilder.append("\u25CF ");
                            startIndex = i + 1;
                        }
                    }
                }

                // Copies whatever follows the last asterisk; an unclosed ** leaves that tail
                // plain, since spans are only set at a closing pair.
                if (startIndex != fullText.length()) {
                    spannableStringBuilder.append(fullText.substring(startIndex));
                }
                Log.d("TAG", "spannableAfter: " + spannableStringBuilder);
            } else {
                Log.e("UnexpectedFinishReason", "Finish reason: " + finishReason);
                // Handle unexpected finish reason
                spannableStringBuilder.append(getString(StyleIds.responseIncomplete));
            }

            // The send button is not shown again here; the text watcher brings it back once the
            // prompt is edited.
            responseText.setText(spannableStringBuilder);
            suggestionRecycler.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.GONE);
            promptInput.setEnabled(true);
            clearInputButton.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Log.e("GeminiLine", "Exception while processing response: " + e.getMessage());
            // A reply without candidates (e.g. a blocked prompt) shows the incomplete message
            responseText.setText(getString(StyleIds.responseIncomplete));
            suggestionRecycler.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            promptInput.setEnabled(true);
            clearInputButton.setVisibility(View.VISIBLE);
        }
    }


    private void clearInput(View view) {
        promptInput.setText("");
    }

    private void openHome(View view) {

        Intent intent;
        // Opens the lock screen instead of home while a password is set; this screen is not
        // finished and stays behind it.
        if (!AppPreferences.getInstance(getApplicationContext()).isPasswordEnabled()) {
            intent = new Intent(getApplicationContext(), HomeActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), HomeLockScreen.class);
        }
        startActivity(intent);

    }

    private void close(View view) {

        finish();

    }

    /**
     * Offline, only a toast is shown; a prompt that is empty after trimming only gets an error on
     * the field and nothing is sent.
     */
    private void sendPrompt(View view) {
        if (NoteUtils.isNetworkAvailable(this)) {

            String message = promptInput.getText().toString().trim();
            if (message.isEmpty()) {
                promptInput.setError("Please Enter Your Message");
                return;
            }
            try {
                JSONObject requestBody = new JSONObject();
                try {
                    //{"contents": [{"parts":[{"text": "Write a story about a magic backpack."}]}]}
                    promptInput.setEnabled(false);
                    JSONArray contentsArray = new JSONArray();
                    JSONObject contentsObject = new JSONObject();

                    JSONArray partsArray = new JSONArray();
                    JSONObject textObj = new JSONObject();
                    textObj.put("text", message);
                    partsArray.put(textObj);
                    contentsObject.put("parts", partsArray);

                    contentsArray.put(contentsObject);

                    requestBody.put("contents", contentsArray);
                    Log.d("TAG", "demoObject: " + requestBody);

                } catch (JSONException e) {
                    Log.e("JSONError", "Error creating JSON object: " + e);
                }

                sendGeminiRequest(requestBody);
            } catch (Exception e) {
                Log.e("ExecutionError", "Exception: " + e);
                throw new RuntimeException(e);
            }

        } else {
            Toast.makeText(context, StyleIds.noInternetConnection, Toast.LENGTH_SHORT).show();
        }

    }

    private void copyResponse(View view) {

        // The result is copied as a plain string, so bold spans are dropped.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(responseText.getText().toString());
        Toast.makeText(context, getResources().getString(StyleIds.copiedToClipboard), Toast.LENGTH_SHORT).show();


    }

    /**
     * Sends an empty note_id, the response as the description and the prompt as the title, then
     * closes this screen; the target activity was chosen once in onCreate.
     */
    private void saveResponseAsNote(Intent intent, View view) {
        intent.putExtra("note_id", "");
        intent.putExtra("getaidescription", responseText.getText().toString());
        intent.putExtra("getaititle", promptInput.getText().toString());

        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout.activity_quicknote);
        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView","Floating Notes");
        Bundle params = new Bundle();
        params.putString("Page", "Floating Notes");
        analytics.logEvent("PageView", params);
        Intent intent = getIntent();
        // An IS_FROM of "NotificationService" also logs a Setting event, separating launches from
        // the notification from the rest.
        String openedFrom = intent.getStringExtra("IS_FROM");
        if (openedFrom != null && openedFrom.equals("NotificationService")) {
            Bundle buttonParams = new Bundle();
            Log.e("Setting","Floating Notes");
            buttonParams.putString("Button", "Floating Notes");
            analytics.logEvent("Setting", buttonParams);
        }
        context = this;
        responseText = findViewById(id.responseText);
        promptInput = findViewById(id.promptInput);
        suggestionRecycler = findViewById(id.suggestionRecycler);
        homeButton = findViewById(id.homeButton);
        closeButton = findViewById(id.closeButton);
        sendButton = findViewById(id.sendButton);
        clearInputButton = findViewById(id.clearInputButton);
        loadingLayout = findViewById(id.loadinglayaout);
        resultLayout = findViewById(id.resultlayaout);
        headerLayout = findViewById(id.headerlayaout);
        extraButton = findViewById(id.extraButton);
        saveAsNoteButton = findViewById(id.saveAsNoteButton);
        loadingIcon = findViewById(id.loadingicon);
        loadingSpinner = findViewById(id.loadingspinner);

        // Starts with the suggestion list shown and the loading and result panels hidden.
        suggestionRecycler.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        setupSuggestions();

        // The rotation is started only here; later code just changes the spinner's visibility.
        Animation rotateAnimation = AnimationUtils.loadAnimation(NotesFloatingActivity.this,
                anim.rotateloop);
        loadingSpinner.startAnimation(rotateAnimation);

        promptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With an empty field only close is offered; with any text, close gives way to
                // send and clear.
                if (charSequence.length() > 0) {
                    closeButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    clearInputButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    clearInputButton.setVisibility(View.GONE);
                }
                promptInput.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clearInputButton.setOnClickListener(this::clearInput);
        homeButton.setOnClickListener(this::openHome);
        closeButton.setOnClickListener(this::close);
        sendButton.setOnClickListener(this::sendPrompt);
        TextView copyButton = findViewById(id.copyButton);
        copyButton.setOnClickListener(this::copyResponse);
        // Decided once here from the password setting: straight to the editor, or to the lock
        // screen carrying a toNoteEditor extra.
        Intent saveIntent;
        if (!AppPreferences.getInstance(this).isPasswordEnabled()) {
            saveIntent = new Intent(getApplicationContext(), NoteEditorActivity.class);
        } else {
            saveIntent = new Intent(getApplicationContext(), HomeLockScreen.class);
            saveIntent.putExtra("toNoteEditor", "noteEditor");
        }
        saveAsNoteButton.setOnClickListener(
                (view) -> {
                    saveResponseAsNote(saveIntent, view);
                }
        );
        // The keyboard starts closed; it is opened only when a suggestion is picked.
        hideKeyboard();

    }


    /**
     * The loading state is posted to the main looper, so this method also works when called off
     * the main thread; Volley delivers the reply and error callbacks on the main thread. The URL
     * is the root stored in preferences plus the model path.
     */
    public void sendGeminiRequest(JSONObject requestBody) {

        hideKeyboard();

        new Handler(Looper.getMainLooper()).post(() -> {
            showLoadingState();
        });

        // One builder per request, filled in by showResponse when the reply arrives.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String url = AppPreferences.getInstance(this).getGenerativeLanguageRootUrl() + "v1beta/models/gemini-1.5-flash:generateContent?key=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                (String response) -> {
                    showResponse(spannableStringBuilder, response);
                }, this::onRequestError) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                BufferedReader reader = null;
                StringBuilder responseStringBuilder = new StringBuilder();
                try {
                    reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(response.data)));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        responseStringBuilder.append(line);
                        responseStringBuilder.append("\n"); // Add a newline character for each line
                        Log.e("GeminiLine", line);
                    }

                } catch (IOException e) {
                    Log.e("GeminiLine", "IOException: " + e);
                    return Response.error(new VolleyError(e));
                }
                return Response.success(responseStringBuilder.toString(), HttpHeaderParser.parseCacheHeaders(response));

            }

            @Override
            public byte[] getBody() {
                // The JSON body is sent as UTF-8 bytes, matching the Content-Type header set
                // below.
                return requestBody.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                return header;
            }


        };
        // Waits 30 s with one retry; with multiplier 1.0 Volley grows the timeout by 30000 × 1.0,
        // so the retry waits 60 s, about 90 s in all before onRequestError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The tag lets cancelAll("QuickNoteActivity") drop pending requests from this screen as a
        // group.
        stringRequest.setTag("QuickNoteActivity");
        // Created lazily on the application context and kept in a static field, so the queue
        // outlives this activity and is reused by every send.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);

    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, a new unattached View is used only to supply a window token to the
        // hide call.
        View view = getCurrentFocus();
        if (view == null)
            view = new View(this);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setupSuggestions() {
        suggestions = new ArrayList<>();
        suggestions.add(new SuggestionModel(getString(StyleIds.suggestion1)
                , DrawableRes.suggestionIcon1));
        suggestions.add(new SuggestionModel(getString(StyleIds.suggestion2),
                DrawableRes.suggestionIcon2));
        suggestions.add(new SuggestionModel(getString(StyleIds.suggestion3),
                DrawableRes.suggestionIcon3));
        suggestions.add(new SuggestionModel(getString(StyleIds.suggestion4),
                DrawableRes.suggestionIcon4));
        suggestions.add(new SuggestionModel(getString(StyleIds.suggestion5),
                DrawableRes.suggestionIcon5));
        suggestions.add(new SuggestionModel(getString(StyleIds.suggestion6),
                DrawableRes.suggestionIcon6));
        // Tapping a suggestion puts its text into the prompt instead of sending it.
        suggestionAdapter = new SuggestionAdapter(this, suggestions, (model, position) -> {
            applySuggestion(model, position);
        });
        suggestionRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        suggestionRecycler.setAdapter(suggestionAdapter);
    }

    private void applySuggestion(SuggestionModel model, int position) {
        promptInput.setText(model.getSuggestion());
        promptInput.setEnabled(true);
        promptInput.requestFocus();
        // Posted so the keyboard request runs after focus has been taken; showKeyboard then puts
        // the cursor after the inserted text.
        promptInput.post(this::showKeyboard);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(promptInput, InputMethodManager.SHOW_IMPLICIT);
        promptInput.setSelection(promptInput.getText().toString().length());
    }
}
