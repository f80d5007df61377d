/*
 * Shows the complaints stored for the current school in a list and lets the user review each one
 * in a dialog, where a picture, comments and a verified or reopened status are recorded on the
 * complaint object. onCreateView inflates the layout once, and generateBody loads the complaints
 * and wires item taps to showDetailsDialog. A camera result comes back through onActivityResult,
 * which puts the saved image into the open dialog through showImage and the shared dialogView
 * field. isValid checks that every complaint has all three answers, and parseObject turns the list
 * into the "complaints" array of the shared JSON object in MainContainer. Another group of methods
 * builds paired picture buttons, and the picture last tapped is kept in PICTURE_GENRAL between the
 * tap and the activity result.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelio.arrayadapter.PicturesAdapter;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.Utilities;
import com.solrelio.models.ClassComplaint;
import com.solrelio.models.ClassPicture;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentComplaintsList extends Fragment implements InterfaceFragmentActivity {
	
	/**
	 * Shared by all instances and incremented for each label made in addImageButton, so every
	 * label gets a distinct view id that RIGHT_OF and BELOW rules can refer to.
	 */
	private static int ID = 1;
	
	private LinearLayout linearLayoutMain = null;
	private ClassPicture picture_attendance_register = null;
	private ClassPicture picture_head_teacher = null;
	private ClassPicture picture_mea_with_school = null;
	private ClassPicture picture_visit_proof = null;
	
	/**
	 * Picture whose button was last tapped or long-pressed; the delete confirmation and
	 * onActivityResult read it later, so it must be set before the camera or gallery is started.
	 */
	private ClassPicture PICTURE_GENRAL = null;

    private TextView tvNoComplaints;
	private View parentView = null;
	/**
	 * Content of the most recently opened complaint dialog, kept so showImage can place a newly
	 * captured picture into its image view when the camera result arrives.
	 */
	private View dialogView = null;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a gallery pick from a camera capture.
	 */
	private final int CODE_PICTURE_GALLERY = 1;
	private final int CODE_PICTURE_NEW = 2;
	
	private CheckBox checkBoxNotApplicable;
	
	private ArrayList<ClassComplaint> complaintArrayList;
	private ListView listViewCustom;
	private PicturesAdapter picturesAdapter;
	private LayoutInflater layoutInflater = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only on the first call and cached, so later calls return it without
		// reloading the complaints from the database.
		if (parentView == null) {
			layoutInflater = inflater;
			parentView = inflater.inflate(R.layout.fragment_complaints_list, container, false);
			
			generateBody();
		}
		return parentView;
	}

	@Override
	public void parseObject() {
		
		 // Each complaint becomes one object: status "0", which Save writes when Verified is
		 // chosen, maps to StatusId 3 and any other value maps to StatusId 7. An exception prints
		 // its trace and ends the method; because the old "complaints" entry is removed only after
		 // the whole array is built, a failure leaves the previous value in place.
		 try {
	            JSONArray jsonArray = new JSONArray();
	            for (int i = 0; i < complaintArrayList.size(); i++) {
	            	ClassComplaint classComplaint = complaintArrayList.get(i);

	                JSONObject jsonObject = new JSONObject();
		            jsonObject.put("ComplaintId", classComplaint.complaint_id);
		            
		            if(classComplaint.statusChanged.equals("0")) {//7 -> Reopened / Pending	//0 -> Verified
		            	jsonObject.put("StatusId", "3");
		            	jsonObject.put("StatusComments", "Resolved (Verified)");
		            } else {
		            	jsonObject.put("StatusId", "7");
		            	jsonObject.put("StatusComments", "Pending (Reopened)");
		            }
		            jsonObject.put("comments", classComplaint.comments);

		            // PicturesList always holds exactly one entry, the complaint's Base64 picture
		            // string.
		            JSONArray jsonPicturesArray = new JSONArray();
		            	JSONObject jsonPictureObjects = new JSONObject();
		            	jsonPictureObjects.put("picture", classComplaint.picture);
		            jsonPicturesArray.put(jsonPictureObjects);

	                jsonObject.put("PicturesList", jsonPicturesArray);
	                
	                jsonArray.put(jsonObject);
	            }
	            // Replaces any earlier array, so calling this again after edits stores only the
	            // current state of the list.
	            MainContainer.mJsonObject.remove("complaints");
	            MainContainer.mJsonObject.put("complaints", jsonArray);

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}

	private void generateBody() {
		
		try {
			complaintArrayList = new ArrayList<ClassComplaint>();
            // The empty list made above is replaced by the database result for the current
            // school's EMIS code.
            complaintArrayList = MainContainer.mDatabase.selectAllComplaint(MainContainer.mSchoolEMISCode);
            
			listViewCustom = (ListView) parentView.findViewById(R.id.custom_list_pictures);
            tvNoComplaints = (TextView) parentView.findViewById(R.id.tv_no_complaints);

			// With no complaints, the placeholder text is shown in place of the list; the adapter
			// is still attached below.
			if (complaintArrayList == null || complaintArrayList.size() == 0) {
				tvNoComplaints.setVisibility(View.VISIBLE);
				listViewCustom.setVisibility(View.GONE);
	        }

            picturesAdapter = new PicturesAdapter(getActivity(), complaintArrayList);

            listViewCustom.setAdapter(picturesAdapter);
            picturesAdapter.notifyDataSetChanged();

            // A tap passes both the row position, used to find the complaint, and the row view,
            // whose status icon the dialog changes after Save.
            listViewCustom.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	showDetailsDialog(position, view);
                }
            });
        } catch (Exception e) {
        	e.printStackTrace();
            // Any failure while loading is reported in a short toast that includes the full stack
            // trace.
            Toast.makeText(getActivity(), "Error loading complaints \n" + Log.getStackTraceString(e), Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Builds one row of two picture buttons side by side, padded by the left picture's margins in
	 * left, top, right, bottom order. The order matters: the left label must exist and have its id
	 * before the right label is placed RIGHT_OF it, and the left picture can only be given its
	 * partner label once the right one has been created.
	 */
	private void addPicture(ClassPicture leftPicture, ClassPicture rightPicture) {
		final RelativeLayout relativeLayoutPictures = new RelativeLayout(MainContainer.mContext);
		relativeLayoutPictures.setPadding(leftPicture.margins[0], leftPicture.margins[1], leftPicture.margins[2], leftPicture.margins[3]);
		
		//Left
			addImageButton(relativeLayoutPictures, leftPicture, true);
		
		//Right
			rightPicture.textViewPartner = leftPicture.textView;
			addImageButton(relativeLayoutPictures, rightPicture, false);

		//Each picture keeps its partner's label so both labels can be updated when data is cleared.
			leftPicture.textViewPartner = rightPicture.textView;
		
		linearLayoutMain.addView(relativeLayoutPictures);
	}

	/**
	 * Creates a picture's label and button in the row. The label sits at the top, left-aligned for
	 * the left picture, or to the right of the partner label with a gap of 2% of screen width for
	 * the right one; the button goes below its own label at the picture's width and height,
	 * aligned to its side. On a 720 px screen the gap is (int) 14.4 = 14 px.
	 */
	private void addImageButton(RelativeLayout relativeLayout, ClassPicture picture, boolean isLeftRule) {
		//Label shown above the picture
			picture.textView = new TextView(MainContainer.mContext);
			picture.textView.setText(picture.pictureName);
			// Labels start hidden and take no space; onActivityResult shows them once a picture is
			// set.
			picture.textView.setVisibility(View.GONE);
			picture.textView.setId(ID++);
			
			RelativeLayout.LayoutParams textViewLayoutParam = new RelativeLayout.LayoutParams(picture.width, LayoutParams.WRAP_CONTENT);
			textViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			if (isLeftRule) {
				textViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				textViewLayoutParam.setMargins((int) (0.02*MainContainer.mScreenWidth), 0, 0, 0);
				textViewLayoutParam.addRule(RelativeLayout.RIGHT_OF, picture.textViewPartner.getId());
			}
			
			picture.textView.setLayoutParams(textViewLayoutParam);
		
		picture.imageButton = new ImageButton(MainContainer.mContext);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picture.width, picture.height);
		
		layoutParams.setMargins(0, picture.margins[1], 0, 0);
		
		if (isLeftRule) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		layoutParams.addRule(RelativeLayout.BELOW, picture.textView.getId());
		picture.imageButton.setLayoutParams(layoutParams);

		// Shows the buttonDisable image while pressed and buttonEnable otherwise; the empty state
		// set matches any state, so it has to be added after the pressed state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(picture.buttonDisable));
		stateListDrawable.addState(new int[]{}, getResources().getDrawable(picture.buttonEnable));
		picture.imageButton.setImageDrawable(stateListDrawable);
		picture.imageButton.setScaleType(ScaleType.FIT_XY);
		
		setupImageButton(picture);
		
		relativeLayout.addView(picture.textView);
		relativeLayout.addView(picture.imageButton);
	}

	/**
	 * Shows the stored picture if there is one, otherwise the pressed and unpressed placeholder.
	 * It also stores the picture object as the button's tag, so the handlers can recover it from
	 * the view.
	 */
	void setupImageButton(final ClassPicture picture) {
		
		//Show the stored picture if there is one
		if (picture.byteArrayPicture != null) {
			final Bitmap originalBitmap = Utilities.getImage(picture.byteArrayPicture);
			picture.imageButton.setImageBitmap(originalBitmap);
			picture.imageButton.setScaleType(ScaleType.FIT_XY);
		} else {
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(picture.buttonDisable));
			stateListDrawable.addState(new int[]{}, getResources().getDrawable(picture.buttonEnable));
			picture.imageButton.setImageDrawable(stateListDrawable);
			picture.imageButton.setScaleType(ScaleType.FIT_XY);
		}
		
		picture.imageButton.setTag(picture);
		picture.imageButton.setPadding(0, 0, 0, 0);
		picture.imageButton.setBackgroundColor(Color.TRANSPARENT);
		picture.imageButton.setScaleType(ScaleType.FIT_XY);
		
		picture.imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap previews an existing picture; with none it opens the camera directly, and
				// the result is applied to this picture in onActivityResult through
				// PICTURE_GENRAL.
				PICTURE_GENRAL = (ClassPicture) v.getTag();
				if (PICTURE_GENRAL.byteArrayPicture != null) {
					final Bitmap originalBitmap = Utilities.getImage(PICTURE_GENRAL.byteArrayPicture);
					previewPicture(originalBitmap, PICTURE_GENRAL.pictureName);
				} else {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, CODE_PICTURE_NEW);
				}
			}
		});
		
		picture.imageButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				PICTURE_GENRAL = (ClassPicture) v.getTag();
				// Deletion is offered only for a button that already holds a picture; otherwise
				// false is returned and the long press is left unhandled.
				if (PICTURE_GENRAL.byteArrayPicture != null) {
					new AlertDialog.Builder(v.getContext())
					.setTitle("Delete Picture")
					.setMessage("Are you sure you want to delete this Picture?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							PICTURE_GENRAL.byteArrayPicture = null;
							StateListDrawable stateListDrawable = new StateListDrawable();
							stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(PICTURE_GENRAL.buttonDisable));
							stateListDrawable.addState(new int[]{}, getResources().getDrawable(PICTURE_GENRAL.buttonEnable));
							PICTURE_GENRAL.imageButton.setImageDrawable(stateListDrawable);
							PICTURE_GENRAL.imageButton.setScaleType(ScaleType.FIT_XY);
							
							// Labels follow a three-state rule: VISIBLE when their own picture is
							// set, INVISIBLE when only the partner has one, so both buttons stay
							// at the same height, and GONE when neither has one. So if the partner
							// label is INVISIBLE, neither picture is now set and both labels
							// collapse; otherwise this label turns INVISIBLE to keep the row
							// aligned.
							if (PICTURE_GENRAL.textViewPartner.getVisibility() == View.INVISIBLE) {
								PICTURE_GENRAL.textViewPartner.setVisibility(View.GONE);
								PICTURE_GENRAL.textView.setVisibility(View.GONE);
							} else {
								PICTURE_GENRAL.textView.setVisibility(View.INVISIBLE);
							}
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}}).show();
  
					// Consumed, so the normal click handler does not also fire when the press
					// ends.
					return true;
				}
				
				return false;
			}
		});
	}

	/**
	 * Opens a dialog with a blurred background, titled with the picture name, that shows the
	 * bitmap stretched to fit with padding of 2% of screen width on every side.
	 */
	private void previewPicture(Bitmap originalBitmap, String pictureName) {
		
		Dialog pictureDialog = new Dialog(MainContainer.mContext);
		pictureDialog.getWindow().setFlags(LayoutParams.FLAG_BLUR_BEHIND, LayoutParams.FLAG_BLUR_BEHIND);
		pictureDialog.setTitle(pictureName);
		
		LinearLayout mainLinearLayout = new LinearLayout(MainContainer.mContext);
		ImageView pictureImageView = new ImageView(MainContainer.mContext);

		mainLinearLayout.setGravity(Gravity.CENTER);
		mainLinearLayout.setPadding((int) (0.02*MainContainer.mScreenWidth), (int) (0.02*MainContainer.mScreenWidth), (int) (0.02*MainContainer.mScreenWidth), (int) (0.02*MainContainer.mScreenWidth));
		mainLinearLayout.addView(pictureImageView);
		
		pictureDialog.setContentView(mainLinearLayout);
		pictureDialog.show();
		pictureImageView.setImageBitmap(originalBitmap);
		pictureImageView.setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * Offers the camera at index 0 and the gallery at any other index; both come back through
	 * onActivityResult with their own request code.
	 */
	private void selectOptionForPicture() {
		String selection[] = {"Take Picture", "Gallery"};
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainContainer.mContext);
		dialogBuilder.setTitle("Select")
			.setItems(selection, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int index) {
					
					if (index == 0) {
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(cameraIntent, CODE_PICTURE_NEW);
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
		// Cancelled or failed results are ignored and the current picture stays as it is.
		if (resultCode == Activity.RESULT_OK) {
			
			if (requestCode == CODE_PICTURE_GALLERY || requestCode == CODE_PICTURE_NEW) {
				byte[] byteArrayPicture = null;
				Bitmap bitmap = null;
				
				try {
					if (requestCode == CODE_PICTURE_GALLERY) {
						Uri selectedImageUri = data.getData();
						String[] projection = {MediaColumns.DATA};
						Cursor cursor = MainContainer.mContext.getContentResolver().query(selectedImageUri, projection, null, null, null);
						// The file path is read from the media provider's DATA column for the
						// picked image.
						cursor.moveToFirst();

						int column_index = cursor.getColumnIndex(projection[0]);
						String imagePath = cursor.getString(column_index);
						cursor.close();
						
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decoding with inSampleSize 2 and then scaling by half keeps a quarter of
						// each dimension: a 4000x3000 photo is decoded at 2000x1500 and stored at
						// 1000x750.
						options.inSampleSize = 2;//Level of resolution
						Bitmap fullSizeBitmap = BitmapFactory.decodeFile(imagePath, options);
						fullSizeBitmap = Bitmap.createScaledBitmap(fullSizeBitmap, fullSizeBitmap.getWidth()/2, fullSizeBitmap.getHeight()/2, false);
						byteArrayPicture = Utilities.getBytes(fullSizeBitmap, imagePath);
						bitmap = Utilities.getImage(byteArrayPicture);
					} else if (requestCode == CODE_PICTURE_NEW) {
						bitmap = null;
						try {
							// The camera's "data" extra holds a small preview bitmap, which is
							// doubled in size with filtering, for example 160x120 to 320x240, and
							// then saved as a full-quality JPEG in external storage.
							Bitmap capturedBitmap = (Bitmap) data.getExtras().get("data");
							capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, capturedBitmap.getWidth() * 2, capturedBitmap.getHeight() * 2, true);
							
							// The file name is the default date-time format with spaces, colons,
							// commas and slashes removed, plus ".jpg". Its exact text depends on the
							// device locale.
							String fileName = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "")+".jpg";
							File file = new File(Environment.getExternalStorageDirectory(), fileName);
							FileOutputStream fos = new FileOutputStream(file);
							capturedBitmap.compress(CompressFormat.JPEG, 100, fos);
							fos.close();
							
							String path = Uri.fromFile(file).getPath();   
							
							bitmap = (Bitmap) data.getExtras().get("data");
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 2;//Level of resolution
							
							// The doubled bitmap is turned into bytes and decoded back, and
							// showImage puts it into the open complaint dialog, tagging the image
							// view with the file path so Save treats the picture as taken.
							byteArrayPicture = Utilities.getBytes(capturedBitmap, path);
							bitmap = Utilities.getImage(byteArrayPicture);
							showImage(bitmap, path);
								
						} catch (Exception ex) {
							// A failure here is only logged; bitmap and byteArrayPicture then keep
							// their null values for the steps below.
							Log.e("Picture", ex.toString());
							
						}
					}
					
					// The result is also recorded on PICTURE_GENRAL, the picture last tapped. Its
					// label becomes visible, and a partner label that is GONE is switched to
					// INVISIBLE so both buttons line up. Any exception in this block is printed
					// and otherwise ignored.
					PICTURE_GENRAL.imageButton.setImageBitmap(bitmap);
					PICTURE_GENRAL.imageButton.setScaleType(ScaleType.FIT_XY);
					PICTURE_GENRAL.byteArrayPicture = byteArrayPicture;
					
					PICTURE_GENRAL.textView.setVisibility(View.VISIBLE);
					if (PICTURE_GENRAL.textViewPartner.getVisibility() == View.GONE) {
						PICTURE_GENRAL.textViewPartner.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}
	}

	@Override
	public boolean isValid() {
		// Checks the complaints in order and stops at the first one missing a picture, comments or
		// status, naming it by its 1-based position; a third complaint without comments sets
		// "Incomplete data in item 3. Please fill to continue.". An empty list passes.
		for (int i = 0; i < complaintArrayList.size(); i++) {
			ClassComplaint classComplaint = complaintArrayList.get(i);
			
			if(classComplaint.picture.equals("")) {
				MainContainer.mActionString = "Incomplete data in item "+(i+1)+". Please fill to continue.";
				return false;
			}
			if(classComplaint.comments.equals("")) {
				MainContainer.mActionString = "Incomplete data in item "+(i+1)+". Please fill to continue.";
				return false;
			}
			if(classComplaint.statusChanged.equals("")) {
				MainContainer.mActionString = "Incomplete data in item "+(i+1)+". Please fill to continue.";
				return false;
			}
		}
		return true;
	}

	@SuppressLint("InflateParams")
	private void showDetailsDialog(int position, View view) {
		final ClassComplaint classComplaint = complaintArrayList.get(position);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainContainer.mContext);

		// Inflated fresh each time and stored in the field, so a camera result can reach this
		// dialog's image view through showImage.
		dialogView = layoutInflater.inflate(R.layout.dialog_complaint, null);
		// Found in the tapped list row, not in the dialog, so Save can change that row's icon.
		final ImageView imageViewStatus = (ImageView) view.findViewById(R.id.button_feedback);
		
		TextView textViewComplaintId = (TextView) dialogView.findViewById(R.id.tv_complaint_id);
		TextView textViewComplaintDate = (TextView) dialogView.findViewById(R.id.tv_complaint_date);
		TextView textViewStatusRemarks = (TextView) dialogView.findViewById(R.id.tv_complaint_status_remarks);
		TextView textViewCategoryName = (TextView) dialogView.findViewById(R.id.tv_complaint_category_name);
		TextView textViewSubCategoryName = (TextView) dialogView.findViewById(R.id.tv_complaint_subcategory_name);
		TextView textViewResolvedDate = (TextView) dialogView.findViewById(R.id.tv_complaint_resolved_date);
		
		final ImageView imageViewStatusDialog = (ImageView) dialogView.findViewById(R.id.iv_status);
		final ImageView imageViewComplaint = (ImageView) dialogView.findViewById(R.id.iv_complaint);
		// The tag marks the picture state: an empty string means no picture, "true" a picture
		// loaded from the complaint, and a file path a picture just captured.
		imageViewComplaint.setTag("");
		final RadioGroup radioGroupComplaint = (RadioGroup) dialogView.findViewById(R.id.radio_group_complaint);
		final EditText editTextComments = (EditText) dialogView.findViewById(R.id.et_complaint_comments);
		final Button buttonSave = (Button) dialogView.findViewById(R.id.bt_complaint_save);
		final Button buttonCancel = (Button) dialogView.findViewById(R.id.bt_complaint_cancel);
		
		
		// The status image is the complaint's url_picture field decoded as Base64; tapping it
		// shows the image in a larger dialog.
		final Bitmap bitmap = Utilities.getImage(Base64.decode(classComplaint.url_picture, Base64.DEFAULT));
		imageViewStatusDialog.setImageBitmap(bitmap);
		
		imageViewStatusDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				ImageView imageView = new ImageView(getActivity());
				imageView.setImageBitmap(bitmap);
				imageView.setAdjustViewBounds(true);
				builder.setView(imageView);
				builder.show();
			}
		});
		
		textViewComplaintId.setText(classComplaint.complaint_id);
		textViewComplaintDate.setText(classComplaint.complaint_date);
		textViewStatusRemarks.setText(classComplaint.status_change_remarks);
		textViewCategoryName.setText(classComplaint.categoryName);
		textViewSubCategoryName.setText(classComplaint.subCategoryName);
		textViewResolvedDate.setText(classComplaint.resolvedDate);
		
		
		imageViewComplaint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With no picture, a tap starts the camera; otherwise the current bitmap is shown
				// enlarged.
				if(view.getTag().equals("")) {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, CODE_PICTURE_NEW);	
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					ImageView imageView = new ImageView(getActivity());
					imageView.setImageBitmap(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
					imageView.setAdjustViewBounds(true);
					builder.setView(imageView);
					builder.show();
				}
			}
		});
		
		
		imageViewComplaint.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(final View view) {
				new AlertDialog.Builder(view.getContext())
				.setTitle("Delete Picture")
				.setMessage("Are you sure you want to delete this Picture?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					// Deleting restores the take-picture placeholder and clears the tag, so Save
					// will ask for a picture again.
					public void onClick(DialogInterface dialog, int whichButton) {
						 ((ImageView) view).setImageResource(R.drawable.image_takepicture_enable);
						 ((ImageView) view).setTag("");
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}}).show();
				return true;
			}
		});

		// set title
		alertDialogBuilder.setTitle("Complaint Details");

		// set dialog message
		alertDialogBuilder.setView(dialogView);
		// Only Save or Cancel can close the dialog, and either way the keyboard is closed on
		// dismiss.
		alertDialogBuilder.setCancelable(false);
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				Utilities.closeKeyBoard();
			}
		});

		// show it
		alertDialog.show();
		// Applied after show so the dialog window spans the full screen width.
		alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		
		if(!classComplaint.statusChanged.equals("")) {
			// The stored status doubles as a child index of the radio group, so "0" checks the
			// first button and "1" the second; Save writes "0" for Verified and "1" for anything
			// else.
			RadioButton radioButton = (RadioButton) radioGroupComplaint.getChildAt(Integer.parseInt(classComplaint.statusChanged));
			radioButton.setChecked(true);
		}
		
		editTextComments.setText(classComplaint.comments);
		
		if(!classComplaint.picture.equals("")) {
			imageViewComplaint.setImageBitmap(Utilities.getImage(Base64.decode(classComplaint.picture, Base64.DEFAULT)));
			imageViewComplaint.setTag("true");
		}
		
		final AlertDialog myDialogScreen = alertDialog;
		
		buttonSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Checks run in the order picture, comments, status; the first missing item is
				// reported in a toast and the dialog stays open.
				if(imageViewComplaint.getTag().equals("")) {
					Toast.makeText(getActivity(), "Please take the picture", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(editTextComments.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Please write comments", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(radioGroupComplaint.getCheckedRadioButtonId()==-1) {
					Toast.makeText(getActivity(), "Please select the complaint status", Toast.LENGTH_SHORT).show();
					return;
				}
				
				classComplaint.comments = editTextComments.getText().toString();
				// The saved picture is whatever the image view currently draws, read from its
				// drawing cache and stored as Base64, not the captured file itself.
				imageViewComplaint.buildDrawingCache();
				
		        byte[] pictureBytes = Utilities.getBytes(imageViewComplaint.getDrawingCache());
		        classComplaint.picture = 	Base64.encodeToString(pictureBytes, Base64.DEFAULT);
				
				if(radioGroupComplaint.getCheckedRadioButtonId() == R.id.radio_button_verified) {
					classComplaint.statusChanged = "0";
				} else {
					classComplaint.statusChanged = "1";
				}
				
				// The row icon switches to the resolved icon whichever status was chosen.
				imageViewStatus.setImageResource(R.drawable.complaint_resolved_icon);
				myDialogScreen.dismiss();
			}
		});
		
		
		buttonCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				myDialogScreen.dismiss();
			}
		});
	}
	
	
	/**
	 * Puts a captured picture into the image view of the most recently opened complaint dialog;
	 * the non-empty path tag tells Save that a picture is present.
	 */
	private void showImage(Bitmap bitmap, String path) {
		
		ImageView imageViewComplaint = (ImageView) dialogView.findViewById(R.id.iv_complaint);
		imageViewComplaint.setTag(path);
		imageViewComplaint.setImageBitmap(bitmap);
	}
}
