/*
 * Drawer panel that switches between a login form and a logged-in summary, according to the
 * security service's session. initialize() stores the collaborators, registers the view as a
 * drawer listener and calls refresh(). refresh() clears the children, inflates either the
 * logged-out or the logged-in layout, and applies translated labels. The form validates both
 * fields on every keystroke and on submit, then passes trimmed credentials to the security
 * service. The view listens on the event bus only while the drawer is open: success or logout
 * rebuilds the panel, and failure shows a reused alert dialog.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.google.android.material.textfield.TextInputLayout;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import security.client.android.core.auth.session.AuthenticationFailedEvent;
import security.client.android.core.auth.session.AuthenticationSucceededEvent;
import security.client.android.core.auth.session.DeAuthenticationSucceededEvent;
import security.client.android.core.auth.session.credentials.Credentials;
import security.client.android.core.auth.session.service.SecurityService;

public class LoginView extends LinearLayout implements DrawerLayout.DrawerListener{
        LinearLayout titleContainer;
        protected TextView title;
        ImageView icon;

        protected TextInputLayout usernameLayout;
        protected TextInputLayout passwordLayout;

        protected LinearLayout loggedInTitleContainer;
        protected TextView loggedInTitle;
        protected ImageView loggedInIcon;
        protected TextView usernameText;
        protected TextView usernameInfo;

        protected Button loginButton;
        protected Button forgotButton;
        protected Button logoutButton;
        /**
         * Comes from the show_title attribute and becomes true when that attribute is absent. When
         * it is false, the title container of whichever layout is inflated is set to GONE.
         */
        protected Boolean showTitle;

        /**
         * Watchers are created lazily and cached. Because the same instance is always used, it can
         * be removed before being added, so an EditText never holds it twice.
         */
        private TextWatcher usernameWatcher = null;
        private TextWatcher passwordWatcher = null;

        protected Settings settings;

        public Localizer translator;

        public Bus eventBus;

        public SecurityService authenticator;
        /**
         *
         * @param context The view's context
         */
        public LoginView(final Context context, final AttributeSet attrs){
                // Only this XML-inflation constructor exists. Attribute parsing is skipped in the
                // layout editor preview.
                super(context, attrs);
                setOrientation(VERTICAL);
                if (!isInEditMode()){
                    readAttributes(attrs);
                }
        }

        private void readAttributes(AttributeSet attrs){
            if (attrs != null) {
                    // The TypedArray is recycled straight after show_title is read.
                    TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LoginView, 0, 0);
                    if(a.hasValue(R.styleable.LoginView_show_title)){
                        showTitle = a.getBoolean(R.styleable.LoginView_show_title, true);
                    }
                    else{
                        showTitle= true;
                    }
                    a.recycle();
            }
        }

        /**
         * Used for the username. isPresent applies the same non-null, non-empty test to the
         * password.
         */
        private boolean isFilled(String text){
            return text != null && !text.isEmpty();
        }

        private String getPassword(){
            if(null != passwordLayout && null != passwordLayout.getEditText()) {
                // Input is trimmed, so text of only spaces counts as empty and outer spaces never
                // reach the credentials. For example, " abc " becomes "abc".
                return passwordLayout.getEditText().getText().toString().trim();
            }
            // Before the form is inflated, or when the layout has no EditText, this returns an
            // empty string, which validation treats as missing.
            return "";
        }

        private String getUsername(){
            if(null != usernameLayout && null != usernameLayout.getEditText()) {
                return usernameLayout.getEditText().getText().toString().trim();
            }
            return "";
        }

        public void unregister(Bus eventBus) {
            if(null != eventBus) {
                eventBus.unregister(this);
            }
        }

        /**
         * Reads the session straight from the authenticator, so initialize() must have run first.
         * Clearing the old children first leaves exactly one state layout inside this view after
         * each rebuild.
         */
        protected void refresh() {
            // remove content history
            removeAllViewsInLayout();
            // hide keyboard
            KeyboardUtils.hideKeyboard(getContext(), this);
            // set new content
            if(authenticator.getSession().getUser().isLoggedIn()) {
                showLoggedIn();
            } else {
                showLoggedOut();
            }
        }

        /**
         * Every text comes from the localizer's translator; without a localizer nothing changes.
         * Each view is checked because a field stays null until its layout has been inflated at
         * least once. The login title string is reused for the panel title, the login button and
         * the logged-in title.
         */
        public void applyLabels() {
            if(translator != null) {
                if(this.passwordLayout != null) {
                    this.passwordLayout.setHint(translator.getTranslator().translate(R.string.login_dialog_password_section_textfield_placeholder));
                }
                if(this.usernameLayout != null) {
                    this.usernameLayout.setHint(translator.getTranslator().translate(R.string.login_dialog_username_section_textfield_placeholder));
                }
                if(this.title != null) {
                    this.title.setText(translator.getTranslator().translate(R.string.login_dialog_title));
                }
                if(this.loginButton != null) {
                    this.loginButton.setText(translator.getTranslator().translate(R.string.login_dialog_title));
                }
                if(this.forgotButton != null) {
                    this.forgotButton.setText(translator.getTranslator().translate(R.string.login_fragment_btn_pwforgotten));
                }
                if(this.loggedInTitle != null) {
                    this.loggedInTitle.setText(translator.getTranslator().translate(R.string.login_dialog_title));
                }
                if(this.usernameText != null) {
                    this.usernameText.setText(translator.getTranslator().translate(R.string.login_dialog_logout_view_title));
                }
                if(this.usernameInfo != null && authenticator.getSession() != null) {
                    // Shows the session user's name as is, not as a translated string.
                    this.usernameInfo.setText(authenticator.getSession().getUser().getName());
                }
                if(this.logoutButton != null) {
                    this.logoutButton.setText(translator.getTranslator().translate(R.string.login_dialog_logout_button_title));
                }
            }
        }

        /**
         * Sets or clears the inline error. Because this runs on every edit and again on submit,
         * the error goes away as soon as one non-space character is typed.
         */
        void validatePassword() {
            //Check if user has entered any password into password field

            if(null != passwordLayout) {
                if(!isPresent(getPassword())) {
                    passwordLayout.setError(translator.getTranslator().translate(R.string.login_dialog_alertview_no_password));
                }
                else {
                    passwordLayout.setError(null);
                }
            }
        }

        void validateUsername() {
            //Check if user has entered any username into username field

            if(null != usernameLayout) {
                if(!isFilled(getUsername())) {
                    usernameLayout.setError(translator.getTranslator().translate(R.string.login_dialog_alertview_no_username));
                }
                else {
                    usernameLayout.setError(null);
                }
            }
        }

        /**
         * Only onTextChanged does work, revalidating the field after each edit; the other
         * callbacks are empty.
         */
        protected TextWatcher getPasswordTextWatcher() {
            if(null == passwordWatcher){
                passwordWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        validatePassword();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
            }
            return passwordWatcher;
        }

        /**
         * Same pattern as the password watcher, applied to the username field.
         */
        protected TextWatcher getUsernameTextWatcher() {
            if(null == usernameWatcher){
                usernameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        validateUsername();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
            }
            return usernameWatcher;
        }

        @Subscribe
        public void onAuthenticationFailed(AuthenticationFailedEvent event) {
            // The error code is mapped to a localized message. An empty result falls back to the
            // generic wrong-username-or-password text.
            final String message = AuthenticationFailedEvent.getErrorMessage(getContext(), event.getErrorCode());

            if (message.isEmpty()) {
                showMessage(translator.getTranslator().translate(R.string.login_dialog_alertview_username_or_pw_wrong)).show();
            } else {
                showMessage(message).show();
            }
        }

        @Subscribe
        public void onAuthenticationSucceeded(AuthenticationSucceededEvent event) {
            KeyboardUtils.hideKeyboard(getContext(), this);
            // Rebuilds the panel so the logged-in layout replaces the form.
            refresh();
        }

        @Subscribe
        public void onDeAuthenticationSucceeded(DeAuthenticationSucceededEvent event) {
            // The rebuild inflates a fresh logged-out layout, so the form comes back empty.
            refresh();
        }

        @Override
        protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
                // Only losing focus hides the keyboard. Gaining focus leaves it as it is before
                // the default handling runs.
                if (gainFocus == false) {
                    KeyboardUtils.hideKeyboard(getContext(), this);
                }

                super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }

        protected void showLoggedOut(){
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != vi) {
                // Inflated with attachToRoot false so the child gets layout params from this
                // LinearLayout, then added explicitly.
                View loginView = vi.inflate(R.layout.drawer_menu_logged_out, this, Boolean.FALSE);
                this.addView(loginView);

                if(loginView.findViewById(R.id.drawer_menu_loggedout_titlecontainer) instanceof LinearLayout){
                    titleContainer = (LinearLayout) loginView.findViewById(R.id.drawer_menu_loggedout_titlecontainer);
                    if(!showTitle){
                        titleContainer.setVisibility(GONE);
                    }
                }

                if(loginView.findViewById(R.id.drawer_menu_loggedout_title) instanceof TextView){
                    title = (TextView) loginView.findViewById(R.id.drawer_menu_loggedout_title);
                }

                if(loginView.findViewById(R.id.drawer_menu_loggedout_icon) instanceof ImageView){
                    icon = (ImageView) loginView.findViewById(R.id.drawer_menu_loggedout_icon);
                    Drawable myDrawable = icon.getDrawable();
                    // mutate() gives the wrapped drawable its own state, so the primary-colour
                    // tint does not spread to other drawables loaded from the same resource.
                    myDrawable = DrawableCompat.wrap(myDrawable).mutate();
                    DrawableCompat.setTint(myDrawable, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    icon.setImageDrawable(myDrawable);
                }

                if (loginView.findViewById(R.id.drawer_menu_loggedout_username_layout) instanceof TextInputLayout) {
                    usernameLayout = (TextInputLayout) loginView.findViewById(R.id.drawer_menu_loggedout_username_layout);

                    if(null != usernameLayout.getEditText()){
                        // Removing and then adding the cached watcher keeps a given EditText from
                        // receiving the same watcher twice.
                        usernameLayout.getEditText().removeTextChangedListener(getUsernameTextWatcher());
                        usernameLayout.getEditText().addTextChangedListener(getUsernameTextWatcher());
                    }
                }

                if (loginView.findViewById(R.id.drawer_menu_loggedout_password_layout) instanceof TextInputLayout) {
                    passwordLayout = (TextInputLayout) loginView.findViewById(R.id.drawer_menu_loggedout_password_layout);

                    if(null != passwordLayout.getEditText()) {
                        passwordLayout.getEditText().removeTextChangedListener(getPasswordTextWatcher());
                        passwordLayout.getEditText().addTextChangedListener(getPasswordTextWatcher());
                        passwordLayout.getEditText().setOnKeyListener(new OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only the ACTION_DOWN of Enter submits, so one key press triggers
                                // a single login. Returning true consumes the event, so the
                                // default Enter handling does not run.
                                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                    login();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                }

                if (loginView.findViewById(R.id.drawer_menu_button_login) instanceof Button) {
                    loginButton = (Button) findViewById(R.id.drawer_menu_button_login);
                    loginButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            login();
                        }
                    });
                }

                if (loginView.findViewById(R.id.drawer_menu_button_forgot) instanceof Button) {
                    // An empty or missing password.forgotten.url leaves the button at the
                    // visibility set in the layout. A click then does nothing, because openUrl
                    // ignores empty strings.
                    final String forgotUrl = settings.getProperty("password.forgotten.url", "");

                    forgotButton = (Button) findViewById(R.id.drawer_menu_button_forgot);

                    if(!forgotUrl.isEmpty()) {
                        forgotButton.setVisibility(VISIBLE);
                    }

                    forgotButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            openUrl(forgotUrl);
                        }
                    });
                }
            }
            // Runs after inflation so that the views just found get translated texts; showLoggedIn
            // does the same.
            this.applyLabels();
        }

        /**
         * When offline, this only shows a toast. Otherwise both fields are validated, so both
         * errors can appear together. The service is called only when both trimmed values are
         * non-empty. The outcome arrives later as a bus event, which is handled only while this
         * view is registered, that is, while the drawer is open.
         */
        void login() {
            // check internet connection
            if (NetworkUtils.isConnected(getContext())) {
                // validate input fields
                validateUsername();
                validatePassword();

                // only login if all entries are valid
                if(isFilled(getUsername()) && isPresent(getPassword())) {
                    authenticator.login(new Credentials(getUsername(), getPassword()));
                }
            } else {
                Toast.makeText(getContext(), translator.getTranslator().translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
            }
        }

        private boolean isPresent(String field) {
            return field != null && !field.isEmpty();
        }

        public void register(Bus eventBus) {
            if(null != eventBus) {
                eventBus.register(this);
            }
        }

        protected void showLoggedIn(){
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != vi) {
                // Built the same way as the logged-out layout: inflate without attaching, add as
                // the only child, then look up views by type.
                View loginView = vi.inflate(R.layout.drawer_menu_logged_in, this, Boolean.FALSE);
                this.addView(loginView);

                if(loginView.findViewById(R.id.drawer_menu_loggedin_titlecontainer) instanceof LinearLayout){
                    loggedInTitleContainer = (LinearLayout) loginView.findViewById(R.id.drawer_menu_loggedin_titlecontainer);
                    if(!showTitle){
                        loggedInTitleContainer.setVisibility(GONE);
                    }
                }

                if(loginView.findViewById(R.id.drawer_menu_loggedin_title) instanceof TextView){
                    loggedInTitle = (TextView) loginView.findViewById(R.id.drawer_menu_loggedin_title);
                }

                if(loginView.findViewById(R.id.drawer_menu_loggedin_icon) instanceof ImageView){
                    loggedInIcon = (ImageView) loginView.findViewById(R.id.drawer_menu_loggedin_icon);
                    Drawable myDrawable = loggedInIcon.getDrawable();
                    myDrawable = DrawableCompat.wrap(myDrawable).mutate();
                    DrawableCompat.setTint(myDrawable, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    loggedInIcon.setImageDrawable(myDrawable);
                }

                if (loginView.findViewById(R.id.drawer_menu_loggedin_username_text) instanceof TextView) {
                    usernameText = (TextView) loginView.findViewById(R.id.drawer_menu_loggedin_username_text);
                }

                if (loginView.findViewById(R.id.drawer_menu_loggedin_username_info) instanceof TextView) {
                    usernameInfo = (TextView) loginView.findViewById(R.id.drawer_menu_loggedin_username_info);
                }

                if (loginView.findViewById(R.id.drawer_menu_button_logout) instanceof Button) {
                    logoutButton = (Button) loginView.findViewById(R.id.drawer_menu_button_logout);
                    // The logout result comes back as a DeAuthenticationSucceededEvent, which
                    // rebuilds the panel into the login form.
                    logoutButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (authenticator != null) {
                                authenticator.logout();
                            }
                        }
                    });
                }
            }
            this.applyLabels();
        }

        /**
         * Null or empty URLs are ignored. Otherwise an ACTION_VIEW intent is started from this
         * view's context, and the system picks the handler.
         */
        void openUrl(String url){
            if(null != url && !url.isEmpty()) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(browserIntent);
            }
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // start receiving authentication events
            register(eventBus);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // stop receiving authentication events
            unregister(eventBus);

            // clear error messages
            if(null != usernameLayout) {
                usernameLayout.setError(null);
            }

            if(null != passwordLayout) {
                passwordLayout.setError(null);
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Fires when the drawer starts settling while the start drawer is not yet fully open,
            // such as when it animates open. The panel is rebuilt from the current session before
            // it becomes visible, and bus registration follows later in onDrawerOpened.
            if(newState == DrawerLayout.STATE_SETTLING && shelfActivity.getDrawerLayout() != null && !shelfActivity.getDrawerLayout().isDrawerOpen(Gravity.START)){
                refresh();
            }

        }

        /**
         * Held per instance; later calls reuse the first dialog and only replace
         * its message.
         */
        AlertDialog dialog;
        /**
         * A dialog that is still showing is cancelled before its message is replaced. The caller
         * must call show() on the result. The OK label is fixed text, not translated.
         */
        private AlertDialog showMessage(final String message) {
            if(null != dialog) {
                if(dialog.isShowing()) {
                    dialog.cancel();
                }
                dialog.setMessage(message);
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                builder.setMessage(message);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
            }

            return dialog;
        }

        private ShelfActivity shelfActivity;

        /**
         * Must run before refresh() or any event handler, because those read the authenticator and
         * translator set here. The drawer listener is added only when the activity has a drawer
         * layout. Without one, the panel is built once here and never registers on the bus.
         */
        public void initialize(Settings settings, ShelfActivity shelfActivity, Bus eventBus, Localizer translator, SecurityService authenticator) {
            this.settings = settings;
            this.eventBus = eventBus;
            this.translator = translator;
            this.authenticator = authenticator;

            this.shelfActivity = shelfActivity;

            if(shelfActivity.getDrawerLayout() != null) {
                shelfActivity.getDrawerLayout().addDrawerListener(this);
            }

            refresh();
        }
}
