/*
 * Collects a building's condition on one survey screen, along with a notification answer and a
 * photo when the condition is partially or fully dangerous. onCreateView inflates the layout once
 * and wires the widgets. The spinner listener shows or hides the dangerous section, and the
 * picture button's listeners fetch a photo into the ClassPicture stored in PICTURE_GENRAL, which
 * onActivityResult then fills. isValid reports the first missing answer through
 * MainContainer.mActionString. parseObject writes the answers under "dangerous_building" in
 * MainContainer.mJsonObject and keeps the photo in MainContainer.mArrayListPictures only while the
 * dangerous section is visible.
 */
package com.solrelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.Utilities;
import com.solrelio.models.ClassPicture;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the parseObject and isValid hooks of InterfaceFragmentActivity; both read the widgets
 * found in generateBody, so they need onCreateView to have run first.
 */
public class FragmentDangerousBuilding extends Fragment implements InterfaceFragmentActivity {

    private View parentView;
    /**
     * Static, so every instance of this fragment draws from one counter starting at 1; each
     * caption takes the next value as its view id so the image button can be placed below it.
     */
    private static int nViewID = 1;
    private CheckBox checkBoxNotApplicable;
    private Spinner spinnerBuildingCondition;
    private LinearLayout linearLayoutDangerousNotification;

    private RadioGroup radioGroupDangerousNotification;
    private RadioButton radioButtonDangerousNotificationYes;
    private RadioButton radioButtonDangerousNotificationNo;

    /**
     * Its byteArrayPicture stays null until a photo arrives in onActivityResult or after a
     * long-press delete; isValid demands it whenever the dangerous section is visible.
     */
    private ClassPicture picture_dangerous_building;


    /**
     * Position 0 is a placeholder that isValid rejects, and positions 3 and 4 open the dangerous
     * section; parseObject saves the item text, not its position.
     */
    private String[] listBuildingCondition = {"Select Condition", "Satisfactory", "Repairs Needed", "Partially Dangerous", "Fully Dangerous"};

    /**
     * Holds the picture whose button was last tapped or long-pressed, so onActivityResult and the
     * delete dialog know which slot to update; null until the first tap.
     */
    private ClassPicture PICTURE_GENRAL = null;
    private final int CODE_PICTURE_GALLERY = 1, CODE_PICTURE_NEW = 2;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once means a recreated view keeps its widget state and addImageButton
        // does not add a second caption and button to the section.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_dangerous_building, container, false);
            generateBody();
        }
        return parentView;
    }

    private void generateBody() {
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        spinnerBuildingCondition = (Spinner) parentView.findViewById(R.id.spinner_building_condition);
        linearLayoutDangerousNotification = (LinearLayout) parentView.findViewById(R.id.linearlayout_dangerous);
        radioGroupDangerousNotification = (RadioGroup) parentView.findViewById(R.id.radiogroup_dangerous_notification);
        radioButtonDangerousNotificationYes = (RadioButton) parentView.findViewById(R.id.radiobutton_dangerous_notification_yes);
        radioButtonDangerousNotificationNo = (RadioButton) parentView.findViewById(R.id.radiobutton_dangerous_notification_no);

        // The button is square at 44% of the screen width, e.g. (int)(1080 * .44) = 475 px on a
        // 1080 px wide screen; the same drawable serves both pressed and normal states.
        picture_dangerous_building = new ClassPicture(R.drawable.action_search, R.drawable.action_search, (int) (MainContainer.mScreenWidth * .44), (int) (MainContainer.mScreenWidth * .44), "Dangerous Building Picture", "dangerous_building_picture", new int[]{0, 0, 0, 0});
        // Must follow the lookup of linearLayoutDangerousNotification, because addImageButton
        // appends its views to that layout.
        addImageButton(picture_dangerous_building);

        ArrayAdapter<String> adapterBuildingCondition = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listBuildingCondition);
        adapterBuildingCondition.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBuildingCondition.setAdapter(adapterBuildingCondition);
        adapterBuildingCondition.notifyDataSetChanged();

        spinnerBuildingCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Partially or fully dangerous buildings need a notification status and a picture
                switch (spinnerBuildingCondition.getSelectedItemPosition()) {
                    case 3:
                    case 4:
                        linearLayoutDangerousNotification.setVisibility(View.VISIBLE);
                        break;
                    default:
                        linearLayoutDangerousNotification.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    @Override
    public void parseObject() {
        /*
            {"dangerous_building": {"not_applicable":"0",  "building_condition":"",  "dangerous_notification":""}}
         */
        try {
            // A fresh object on each call, so nothing from an earlier save survives into the new
            // "dangerous_building" entry.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");
            // Taken out first, so a repeated save neither adds it twice nor keeps it for a
            // building that is no longer dangerous.
            MainContainer.mArrayListPictures.remove(picture_dangerous_building);

            // When the screen is marked not applicable, both answers are saved as empty strings
            // whatever the widgets show, and the picture stays out of the shared list.
            if (checkBoxNotApplicable.isChecked()) {
                jsonObject.put("building_condition", "");
                jsonObject.put("dangerous_notification", "");
            } else {
                // Saves the label, e.g. "Repairs Needed"; with nothing chosen this is the
                // placeholder "Select Condition".
                jsonObject.put("building_condition", spinnerBuildingCondition.getSelectedItem().toString().trim());
                // Visibility stands in for a spinner position of 3 or 4, since the selection
                // listener is what shows or hides this section.
                if (linearLayoutDangerousNotification.getVisibility() == View.VISIBLE) {
                    // Yes maps to "1", No to "0", and no choice to an empty string.
                    if (radioGroupDangerousNotification.getCheckedRadioButtonId() == radioButtonDangerousNotificationYes.getId()) {
                        jsonObject.put("dangerous_notification", "1");
                    } else if (radioGroupDangerousNotification.getCheckedRadioButtonId() == radioButtonDangerousNotificationNo.getId()) {
                        jsonObject.put("dangerous_notification", "0");
                    } else {
                        jsonObject.put("dangerous_notification", "");
                    }
                    // Added whenever the section is visible, whether or not a photo has been
                    // taken; the removal above keeps at most one copy.
                    MainContainer.mArrayListPictures.add(picture_dangerous_building);
                } else {
                    jsonObject.put("dangerous_notification", "");
                }
            }
            // Removing first and then putting the key replaces any earlier entry for this screen.
            MainContainer.mJsonObject.remove("dangerous_building");
            MainContainer.mJsonObject.put("dangerous_building", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a hidden bold caption and an image button, positions them with RelativeLayout rules,
     * and appends both to the dangerous section. The caption becomes visible only once a photo is
     * stored.
     */
    private void addImageButton(ClassPicture picture) {
        picture.textView = new TextView(MainContainer.mContext);
        picture.textView.setText(picture.pictureName);
        picture.textView.setVisibility(View.GONE);
        // A unique id is needed because the button's BELOW rule refers to the caption by id.
        picture.textView.setId(FragmentDangerousBuilding.nViewID++);

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Side margins are 5% and the top margin 10% of screen width, e.g. 54 px and 108 px on a
        // 1080 px screen.
        linearParams.setMargins((int) (MainContainer.mScreenWidth * .05), (int) (MainContainer.mScreenWidth * .1), (int) (MainContainer.mScreenWidth * .05), 0);
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        picture.textView.setLayoutParams(linearParams);
        picture.textView.setTypeface(null, Typeface.BOLD);
        picture.textView.setTextSize(22);
        picture.textView.setGravity(Gravity.CENTER);

        picture.imageButton = new ImageButton(MainContainer.mContext);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(picture.width, picture.height);
        imageParams.setMargins(0, (int) (MainContainer.mScreenWidth * .05), 0, 0);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageParams.addRule(RelativeLayout.BELOW, picture.textView.getId());
        picture.imageButton.setLayoutParams(imageParams);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the pressed entry must come
        // before the empty state set, which matches any state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(picture.buttonDisable));
        stateListDrawable.addState(new int[]{}, getResources().getDrawable(picture.buttonEnable));

        picture.imageButton.setImageDrawable(stateListDrawable);
        picture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        setupImageButton(picture);
        linearLayoutDangerousNotification.addView(picture.textView);
        linearLayoutDangerousNotification.addView(picture.imageButton);
    }

    /**
     * Shows the stored photo if there is one, otherwise the placeholder drawable. It then tags the
     * button with its ClassPicture and attaches the click and long-click handlers.
     */
    void setupImageButton(ClassPicture picture) {
        if (picture.byteArrayPicture != null) {
            Bitmap bitmap = Utilities.getImage(picture.byteArrayPicture);
            picture.imageButton.setImageBitmap(bitmap);
            picture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(picture.buttonDisable));
            stateListDrawable.addState(new int[]{}, getResources().getDrawable(picture.buttonEnable));

            picture.imageButton.setImageDrawable(stateListDrawable);
            picture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The tag is how the shared listeners find which ClassPicture a button belongs to.
        picture.imageButton.setTag(picture);
        picture.imageButton.setPadding(0, 0, 0, 0);
        picture.imageButton.setBackgroundColor(Color.TRANSPARENT);
        picture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);

        picture.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on a button that has a photo opens a preview; without a photo it launches
                // the camera with CODE_PICTURE_NEW.
                PICTURE_GENRAL = (ClassPicture) view.getTag();
                if (PICTURE_GENRAL.byteArrayPicture != null) {
                    Bitmap bitmap = Utilities.getImage(PICTURE_GENRAL.byteArrayPicture);
                    previewPicture(bitmap, PICTURE_GENRAL.pictureName);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CODE_PICTURE_NEW);
                }
            }
        });

        // Long-press offers deletion only when a photo exists; returning false otherwise leaves
        // the event unconsumed.
        picture.imageButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PICTURE_GENRAL = (ClassPicture) view.getTag();
                if (PICTURE_GENRAL.byteArrayPicture != null) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("Delete Picture")
                            .setMessage("Are you sure you want to delete this Picture?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing the bytes makes isValid fail again while the
                                    // section is visible, and the placeholder and hidden caption
                                    // return the button to its empty look.
                                    PICTURE_GENRAL.byteArrayPicture = null;
                                    StateListDrawable stateListDrawable = new StateListDrawable();
                                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(PICTURE_GENRAL.buttonDisable));
                                    stateListDrawable.addState(new int[]{}, getResources().getDrawable(PICTURE_GENRAL.buttonEnable));

                                    PICTURE_GENRAL.imageButton.setImageDrawable(stateListDrawable);
                                    PICTURE_GENRAL.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
                                    PICTURE_GENRAL.textView.setVisibility(View.GONE);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the bitmap in a blurred-background dialog titled with the picture name, with padding
     * of 2% of screen width on every side.
     */
    private void previewPicture(Bitmap bitmap, String pictureName) {
        Dialog previewImage = new Dialog(MainContainer.mContext);
        previewImage.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        previewImage.setTitle(pictureName);
        LinearLayout linearLayoutRoot = new LinearLayout(MainContainer.mContext);
        ImageView imageViewPreview = new ImageView(MainContainer.mContext);
        linearLayoutRoot.setGravity(Gravity.CENTER);
        linearLayoutRoot.setPadding((int) (MainContainer.mScreenWidth * .02), (int) (MainContainer.mScreenWidth * .02), (int) (MainContainer.mScreenWidth * .02), (int) (MainContainer.mScreenWidth * .02));
        linearLayoutRoot.addView(imageViewPreview);

        previewImage.setContentView(linearLayoutRoot);
        previewImage.show();

        imageViewPreview.setImageBitmap(bitmap);
        imageViewPreview.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Option 0 starts the camera; any other choice opens the gallery picker, and each uses its own
     * request code for onActivityResult.
     */
    private void selectOptionForPicture() {
        final String[] optionString = {"Take Picture", "Gallery"};
        new AlertDialog.Builder(MainContainer.mContext)
                .setTitle("Select")
                .setItems(optionString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, CODE_PICTURE_NEW);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, CODE_PICTURE_GALLERY);

                        }
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and unrelated request codes are ignored, so the stored picture is left
        // as it was.
        if ((resultCode == Activity.RESULT_OK) && ((requestCode == CODE_PICTURE_GALLERY) || (requestCode == CODE_PICTURE_NEW))) {
            try {
                Bitmap bitmap = null;
                byte[] byteArrayPicture = null;
                // The gallery branch reads the file path from the MediaStore DATA column, decodes
                // at about half size, then halves again, e.g. 4000x3000 to about 2000x1500 and
                // then 1000x750.
                if (requestCode == CODE_PICTURE_GALLERY) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = MainContainer.mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                    bitmapFactoryOptions.inSampleSize = 2;
                    Bitmap photo = BitmapFactory.decodeFile(picturePath, bitmapFactoryOptions);
                    photo = Bitmap.createScaledBitmap(photo, photo.getWidth() / 2, photo.getHeight() / 2, false);
                    byteArrayPicture = Utilities.getBytes(photo, picturePath);
                    bitmap = Utilities.getImage(byteArrayPicture);
                } else if (requestCode == CODE_PICTURE_NEW) {
                    try {
                        // The camera branch takes the bitmap from the "data" extra and doubles it
                        // with filtering, e.g. 160x120 becomes 320x240. It writes that as a
                        // quality-100 JPEG to the root of external storage and passes the file's
                        // path to Utilities.getBytes.
                        Bitmap bmp = (Bitmap) data.getExtras().get("data");
                        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2, bmp.getHeight() * 2, true);

                        // The file name is the localized date-time with spaces, colons, commas and
                        // slashes removed plus ".jpg". Its form depends on the device locale, and
                        // two captures in the same second produce the same name.
                        String mPath = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "") + ".jpg";
                        File imageFile = new File(Environment.getExternalStorageDirectory(), mPath);
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        String picturePath = Uri.fromFile(imageFile).getPath();
                        bitmap = (Bitmap) data.getExtras().get("data");
                        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                        bitmapFactoryOptions.inSampleSize = 2;

                        byteArrayPicture = Utilities.getBytes(bmp, picturePath);
                        bitmap = Utilities.getImage(byteArrayPicture);
                    } catch (Exception e) {
                        Log.e("Picture", e.toString());
                        return;
                    }
                }
                // Both branches meet here and update the slot chosen at tap time; the bytes stored
                // are the ones shown, since the bitmap is rebuilt from them.
                PICTURE_GENRAL.imageButton.setImageBitmap(bitmap);
                PICTURE_GENRAL.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
                PICTURE_GENRAL.byteArrayPicture = byteArrayPicture;
                PICTURE_GENRAL.textView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order: a condition must be chosen, then, if the dangerous section shows, a
     * notification answer and then a photo. The first failure sets MainContainer.mActionString and
     * returns false, and a checked not-applicable box skips every check.
     */
    @Override
    public boolean isValid() {
        try {
            if (!checkBoxNotApplicable.isChecked()) {
                if (spinnerBuildingCondition.getSelectedItemPosition() == 0) {
                    MainContainer.mActionString = "Please select condition of the building to continue";
                    return false;
                } else {
                    if (linearLayoutDangerousNotification.getVisibility() == View.VISIBLE) {
                        // -1 is what RadioGroup reports when no button is checked.
                        if (radioGroupDangerousNotification.getCheckedRadioButtonId() == -1) {
                            MainContainer.mActionString = "Please select notification status to continue";
                            return false;
                        } else {
                            if (picture_dangerous_building.byteArrayPicture == null) {
                                MainContainer.mActionString = "Please take Building Picture to continue";
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
            return false;
        }
    }


}
