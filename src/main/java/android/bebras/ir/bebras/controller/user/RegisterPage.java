/*
 * Collects a name, phone number, national code and a grade picked from a server-supplied list,
 * checks them, and sends a registration request. On success it stores session state and opens
 * ActivatePage. onCreate lays out the screen, then initViews wires the grade field to loadGrades
 * and the register button to a handler that runs validateInputs before createRequest. The grade
 * field carries shared state between the steps: loadGrades writes the chosen grade id into its
 * tag, validateInputs requires that tag, and createRequest reads it. All view lookups go through
 * findView and its cache.
 */
package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.AppResources.IdConstants;
import android.bebras.ir.bebras.data.model.QuizSummary;
import android.bebras.ir.bebras.models.ProfileForm;
import android.bebras.ir.bebras.api.GradeApi;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.helper.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppContext;
import app.util.DialogUtils;
import app.common.core.TextNormalizer;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.ui.activity.BaseActivity;

import ir.fatemichallenge.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class RegisterPage extends BaseActivity
{
  /**
   * Holds no members and has a private constructor, so this single instance is its only use.
   */
  public static final Companion companion = new Companion();
  /**
   * Created lazily by findView and keyed by view id. Lookups that return null are cached too, but
   * read back as null, so those ids are looked up again on the next call.
   */
  private HashMap viewCache;

  /**
   * The phone and national code pass through TextNormalizer before they are stored, while the name
   * is taken as typed. Call this only after validateInputs returns false: the grade tag must be
   * non-null, or toString on it fails.
   */
  private final ProfileForm createRequest()
  {
    ProfileForm form = new ProfileForm();
    EditText editText = (EditText)findView(IdConstants.nameEditText);
    form.setName(editText.getText().toString());
    TextNormalizer numberUtils = TextNormalizer.INSTANCE;
    editText = (EditText)findView(IdConstants.phoneNumberEditText);
    form.setPhoneNumber(numberUtils.normalize(editText.getText().toString()));
    numberUtils = TextNormalizer.INSTANCE;
    editText = (EditText)findView(IdConstants.nationalCodeEditText);
    form.setNationalId(numberUtils.normalize(editText.getText().toString()));
    TextView textView = (TextView)findView(IdConstants.gradeTextView);
    // The tag holds the grade id that loadGrades stored, not the title shown in the field.
    form.setGrade(textView.getTag().toString());
    return form;
  }

  private final void initViews()
  {
    setActionBarTitleRes(R.string.register);
    setupRegisterButton();
    ((TextView)findView(IdConstants.gradeTextView)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // Each tap fetches the grade list again rather than reusing an earlier result.
        RegisterPage.this.loadGrades();
      }
    });
  }

  private final void loadGrades()
  {
    GradeApi.INSTANCE.getGrades((ApiCallback)new ApiCallback()
    {
      private Activity activity = RegisterPage.this;

      @Override
      public Activity getActivity()
      {
        return activity;
      }

      @Override
      public void onResult(ApiResponse response)
      {
        // A response that is not a success is ignored here, and the field keeps its previous value
        // and tag.
        if (response.isSuccess())
        {
          // titles is built in the same order as grades, so a position chosen in the dialog
          // indexes both lists.
          final ArrayList grades = response.getListModels(QuizSummary.class);
          final ArrayList titles = new ArrayList();
          for (QuizSummary grade : (ArrayList<QuizSummary>)grades)
            titles.add(grade.getName());
          DialogUtils dialogUtils = DialogUtils.INSTANCE;
          Activity currentActivity = getActivity();
          dialogUtils.showSelectDialog(currentActivity, titles, (DialogUtils.OnSelectListener)new DialogUtils.OnSelectListener()
          {
            @Override
            public void onSelect(int position)
            {
              ((TextView)RegisterPage.this.findView(IdConstants.gradeTextView)).setTextColor(AppContext.INSTANCE.getColor(R.color.black));
              // Sets the chosen title and turns the text black in place of its initial look.
              TextView textView = (TextView)RegisterPage.this.findView(IdConstants.gradeTextView);
              textView.setText((CharSequence)titles.get(position));
              textView = (TextView)RegisterPage.this.findView(IdConstants.gradeTextView);
              // The tag set here is what validateInputs checks for null and what createRequest
              // sends as the grade.
              textView.setTag(((QuizSummary)grades.get(position)).getId());
            }
          });
        }
      }

      @Override
      public boolean isDialogEnabled()
      {
        // Both flag methods delegate to the interface's default implementations unchanged.
        return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
      }

      @Override
      public boolean canShowErrorDialog()
      {
        return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
      }
    });
  }

  private final void setupRegisterButton()
  {
    ((ImageView)findView(IdConstants.registerNewTextView)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // validateInputs returns true when a check fails and has already shown its toast, so a
        // true result stops the submit.
        if (RegisterPage.this.validateInputs())
          return;
        // Declared final so the callback below can read the submitted national code.
        final ProfileForm profile = RegisterPage.this.createRequest();
        UserSession.INSTANCE.register(profile, (ApiCallback)new ApiCallback()
        {
          private Activity activity = RegisterPage.this;

          @Override
          public Activity getActivity()
          {
            return activity;
          }

          @Override
          public void onResult(ApiResponse response)
          {
            try
            {
              if (response.isSuccess())
              {
                // A register state of 1 makes a later onCreate skip this screen and go straight to
                // ActivatePage.
                UserSession.INSTANCE.setRegisterState(1);
                UserSession.INSTANCE.setNationalCode(profile.getNationalId());
                UserSession session = UserSession.INSTANCE;
                // The stored phone is the value the server returns in its JSON body, not the typed
                // one. A missing key throws, and the catch below passes that on.
                String phoneNumber = response.getJsonBody().getString("phone_number");
                session.setPhone(phoneNumber);
                UserSession.INSTANCE.saveActivationTime(300);
                RegisterPage.this.showToastRes(R.string.activate_code_sent_message);
                RegisterPage.this.startActivity(new Intent(RegisterPage.this, ActivatePage.class));
                // Finishing removes this page, so going back from ActivatePage does not return
                // here.
                RegisterPage.this.finish();
              }
            }
            catch (Throwable thrown)
            {
              // Passes any exception, checked ones included, out of onResult without wrapping it.
              throw rethrow(thrown);
            }
          }

          @Override
          public boolean isDialogEnabled()
          {
            return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
          }

          @Override
          public boolean canShowErrorDialog()
          {
            return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
          }

          // Rethrows any throwable, checked or not, without wrapping it
          private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
          {
            throw (T)thrown;
          }
        });
      }
    });
  }

  /**
   * Runs the checks in order and stops at the first failure, which shows its own toast and returns
   * true. The national code is normalized and then checked: the first nine digits are weighted 10
   * down to 2 and summed mod 11. For 1234567891 the sum is 210, and 210 mod 11 is 1. Since 1 is
   * below 2 the check digit is 1, which matches the last digit, so the code passes.
   */
  private final boolean validateInputs()
  {
    EditText nameEditText = (EditText)findView(IdConstants.nameEditText);
    if (nameEditText.getText().toString().length() == 0)
    {
      showToastRes(R.string.enter_name);
      return true;
    }
    AppUtils appUtils = AppUtils.INSTANCE;
    TextNormalizer numberUtils = TextNormalizer.INSTANCE;
    EditText nationalCodeEditText = (EditText)findView(IdConstants.nationalCodeEditText);
    if (appUtils.isInvalidNationalCode(numberUtils.normalize(nationalCodeEditText.getText().toString())))
    {
      String message = getString(R.string.national_code_is_wrong);
      showToast(message);
      return true;
    }
    EditText phoneNumberEditText = (EditText)findView(IdConstants.phoneNumberEditText);
    // Counts the raw text before normalization, unlike createRequest. Any length of 11 or more
    // passes.
    if (phoneNumberEditText.getText().toString().length() < 11)
    {
      String message = getString(R.string.edit_phone_number);
      showToast(message);
      return true;
    }
    TextView gradeTextView = (TextView)findView(IdConstants.gradeTextView);
    // A null tag means no grade has been picked from the dialog yet.
    if (gradeTextView.getTag() == null)
    {
      showToastRes(R.string.please_select_grade);
      return true;
    }
    return false;
  }

  // Looks up views once and caches them by id
  public View findView(int id)
  {
    if (this.viewCache == null)
      this.viewCache = new HashMap();
    View view = (View)this.viewCache.get(id);
    if (view == null)
    {
      view = findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  /**
   * Inflates activity_register before any findView call, because the cache would otherwise store
   * null lookups.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    // finish() does not return from onCreate, so initViews still runs on the page that is closing.
    if (UserSession.INSTANCE.getRegisterState() == 1)
    {
      startActivity(new Intent(this, ActivatePage.class));
      finish();
    }
    initViews();
  }

  public static final class Companion
  {
    private Companion()
    {
    }
  }
}
