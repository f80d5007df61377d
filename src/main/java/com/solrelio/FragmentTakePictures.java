/*
 * Builds a screen of four photo slots laid out two per row, and lets the user fill a slot from the
 * camera, preview a filled slot with a tap, or clear it with a long press. onCreateView inflates
 * the layout once and calls generateBody, which creates each ClassPicture and passes them in pairs
 * to addPicture. addPicture calls addImageButton for each side of a row, and addImageButton hands
 * each slot to setupImageButton to attach its listeners. A click stores the tapped slot in
 * PICTURE_GENRAL before starting an activity, and onActivityResult writes the returned image into
 * that same slot. parseObject and isValid later read the four slots' byte arrays.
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
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.Utilities;
import com.solrelio.models.ClassPicture;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class FragmentTakePictures extends Fragment implements InterfaceFragmentActivity{

	/**
	 * Counter shared by every instance of the class that gives each caption TextView its own view
	 * id, so RelativeLayout rules can point at it; it only ever increases.
	 */
	private static int 				ID			= 1;
	private 		CheckBox 				checkBoxNotApplicable;
	private 		LinearLayout 			linearLayoutMain			= null;
	/**
	 * The four slots; a slot counts as filled only while its byteArrayPicture is non-null.
	 */
	private ClassPicture 			picture_attendance_register 	= null;
	private ClassPicture 			picture_head_teacher  		= null;
	private ClassPicture 			picture_mea_with_school 		= null;
	private ClassPicture 			picture_visit_proof  		= null;
	/**
	 * The slot whose button was last clicked or long-clicked; onActivityResult and the delete
	 * dialog both act on it, so it must be set before either runs.
	 */
	private ClassPicture 			PICTURE_GENRAL 				= null;
	private View 					parentView					= null;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private final int 				CODE_PICTURE_GALLERY		= 1;
	private final int 				CODE_PICTURE_NEW			= 2;
	
	/**
	 * Override Methods : - onCreateView
	 * @param savedInstanceState
	 */ 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and slot creation run only on the first call; later calls return the same view
		// tree, so captured pictures are kept.
		if(parentView == null){
			parentView = inflater.inflate(R.layout.fragment_take_pictures, container, false);
			generateBody();
		}
		return parentView;
	}
	

	/**
	 * Override Methods : - parseObject
	 */
	@Override
	public void parseObject() {
		try{
			if(MainContainer.mArrayListPictures == null){
				MainContainer.mArrayListPictures = new ArrayList<ClassPicture>();
			}
			// Clearing first makes repeated calls rebuild the list from the current slots instead
			// of appending duplicates.
			MainContainer.mArrayListPictures.clear();
			// Only slots holding picture bytes are exported, always in the order attendance
			// register, head teacher, MEA with school, visit proof.
			if(picture_attendance_register.byteArrayPicture !=null){
				MainContainer.mArrayListPictures.add(picture_attendance_register);
			}
			if(picture_head_teacher.byteArrayPicture !=null){
				MainContainer.mArrayListPictures.add(picture_head_teacher);
			}
			if(picture_mea_with_school.byteArrayPicture !=null){
				MainContainer.mArrayListPictures.add(picture_mea_with_school);
			}
			if(picture_visit_proof.byteArrayPicture !=null){
				MainContainer.mArrayListPictures.add(picture_visit_proof);
			}
			
			JSONObject jsonObject = new JSONObject();
			// Checked is written as "1" and unchecked as "0".
			jsonObject.put("not_applicable",checkBoxNotApplicable.isChecked()?"1":"0");
			// The "take_pictures" section is replaced on every call rather than merged.
			MainContainer.mJsonObject.remove("take_pictures");
			MainContainer.mJsonObject.put("take_pictures", jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Generate Body
	 */
	private void generateBody(){
		checkBoxNotApplicable	= (CheckBox)parentView.findViewById(R.id.checkbox_screen_not_applicable);
		linearLayoutMain		= (LinearLayout)parentView.findViewById(R.id.linearlayout_main);
		RelativeLayout relativeLayoutFormNumber = (RelativeLayout)parentView.findViewById(R.id.relativelayout_form_number);
		TextView textViewFormNumber =(TextView)parentView.findViewById(R.id.textview_form_number);
		// Reuses the form's existing unique number and generates one only when it is empty.
		if(MainContainer.getUniqueNumber().equals("")){
			textViewFormNumber.setText(MainContainer.generateUniqueNumber());
		}else{
			textViewFormNumber.setText(MainContainer.getUniqueNumber());
		}
		// The row is 90% of the screen width, with 5% side margins and a 2% top margin; on a
		// 1000px screen that is 900px wide, with 50px at each side and 20px on top.
		LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.9),LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins((int)(MainContainer.mScreenWidth*.05), (int)(MainContainer.mScreenWidth*.02), (int)(MainContainer.mScreenWidth*.05), 0);
		relativeLayoutFormNumber.setLayoutParams(layoutParam);
		relativeLayoutFormNumber.setPadding(10, 5, 10, 5);
		// Values are in left, top, right, bottom order, matching how addPicture passes them to
		// setPadding.
		int margins[] = {(int)(MainContainer.mScreenWidth*.05),(int)(MainContainer.mScreenWidth*.02), (int)(MainContainer.mScreenWidth*.05),0};
		// Each slot is a square 44% of the screen width, so two slots plus the 2% gap fill the 90%
		// row: 440 + 20 + 440 = 900px on a 1000px screen.
		picture_attendance_register 	= new ClassPicture(R.drawable.image_attendance_register_enable,R.drawable.image_attendance_register_disable,
												(int)(MainContainer.mScreenWidth*.44),(int)(MainContainer.mScreenWidth*.44),"Attendance Register", "attendance_register", margins);
		picture_head_teacher 	= new ClassPicture(R.drawable.image_head_teacher_enable,R.drawable.image_head_teacher_disable,
				(int)(MainContainer.mScreenWidth*.44),(int)(MainContainer.mScreenWidth*.44),"Head Teacher", "head_teacher", margins);
		// Slots are added in pairs and each pair becomes one row of linearLayoutMain, so the order
		// of these calls sets the order on screen.
		addPicture(picture_attendance_register,picture_head_teacher);
		picture_mea_with_school 	= new ClassPicture(R.drawable.image_mea_school_enable,R.drawable.image_mea_school_disable,
				(int)(MainContainer.mScreenWidth*.44),(int)(MainContainer.mScreenWidth*.44),"MEA with School", "mea_with_school", margins);
		picture_visit_proof 	= new ClassPicture(R.drawable.image_visit_proof_enable,R.drawable.image_visit_proof_disable,
				(int)(MainContainer.mScreenWidth*.44),(int)(MainContainer.mScreenWidth*.44),"Visit Proof", "visit_proof", margins);
		addPicture(picture_mea_with_school,picture_visit_proof);
	}
	
	  /**
     * Create Layout to Add Picture.
     * @param classPicture1 ClassPicture
     * @param classPicture2 ClassPicture
     */
	private void addPicture(ClassPicture classPicture1,ClassPicture classPicture2){
		RelativeLayout relativeLayoutFilled = new RelativeLayout(MainContainer.mContext);
		// The whole row is padded with the first slot's margins.
		relativeLayoutFilled.setPadding(classPicture1.margins[0], classPicture1.margins[1], classPicture1.margins[2], classPicture1.margins[3]);
		// The left slot goes first so that its caption exists before the right caption is placed.
		addImageButton(relativeLayoutFilled,classPicture1,true);
		// This link must be made before the second addImageButton call, because the right caption
		// is positioned RIGHT_OF this partner's id.
		classPicture2.textViewPartner = classPicture1.textView;
		addImageButton(relativeLayoutFilled,classPicture2,false);
		// The left slot can only be linked after the right caption has been created; both links
		// are needed later to keep the row's captions in step.
		classPicture1.textViewPartner = classPicture2.textView;
		linearLayoutMain.addView(relativeLayoutFilled);
	}

	 /**
     * Add a Image Button.
     * @param relativeLayout RelativeLayout
     * @param classPicture  ClassPicture
     * @param left boolean
     */
	private void addImageButton(RelativeLayout relativeLayout,ClassPicture classPicture,boolean left){

		// The caption starts GONE and becomes VISIBLE once a picture is set; its partner is then
		// made INVISIBLE, so both captions take up the same height and the two buttons stay level.
		classPicture.textView= new TextView(MainContainer.mContext);
		classPicture.textView.setText(classPicture.pictureName);
		classPicture.textView.setVisibility(View.GONE);
		// The id has to be set before any rule refers to this caption.
		classPicture.textView.setId(ID++);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(classPicture.width,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The left caption sits at the parent's left edge; the right caption sits just right of
		// its partner caption with a 2% gap, which is 20px on a 1000px screen.
		if(left){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else{
			layoutParams.setMargins((int)(MainContainer.mScreenWidth*.02), 0, 0, 0);
			layoutParams.addRule(RelativeLayout.RIGHT_OF,classPicture.textViewPartner.getId());
		}
		classPicture.textView.setLayoutParams(layoutParams);
		
		classPicture.imageButton= new ImageButton(MainContainer.mContext);
		layoutParams = new RelativeLayout.LayoutParams(classPicture.width,classPicture.height);
		layoutParams.setMargins(0, classPicture.margins[1], 0, 0);
		if(left){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		// Each button sits below its own caption, so it shifts whenever that caption changes
		// between GONE and shown.
		layoutParams.addRule(RelativeLayout.BELOW,classPicture.textView.getId());
		classPicture.imageButton.setLayoutParams(layoutParams);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The pressed state shows the disable drawable and every other state shows the enable
		// drawable; the empty state set has to be added last, because the first matching state
		// wins.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },getResources().getDrawable(classPicture.buttonDisable));
		stateListDrawable.addState(new int[] { }, getResources().getDrawable(classPicture.buttonEnable));
		classPicture.imageButton.setImageDrawable(stateListDrawable);
        classPicture.imageButton.setScaleType(ScaleType.FIT_XY);
		// setupImageButton then sets the final image and attaches the listeners.
		setupImageButton(classPicture);
		relativeLayout.addView(classPicture.textView);
		relativeLayout.addView(classPicture.imageButton);
	}
	

	
	
    /**
     * Setup BUttons.
     * @param classPicture ClassPicture
     */
	void setupImageButton(final ClassPicture classPicture){
		// A slot that already has bytes shows the decoded bitmap; an empty slot gets the same
		// pressed and normal placeholder as in addImageButton.
		if(classPicture.byteArrayPicture!=null){
			Bitmap bitmap = Utilities.getImage(classPicture.byteArrayPicture);
			classPicture.imageButton.setImageBitmap(bitmap);
			classPicture.imageButton.setScaleType(ScaleType.FIT_XY);
		}else{
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },getResources().getDrawable(classPicture.buttonDisable));
			stateListDrawable.addState(new int[] { }, getResources().getDrawable(classPicture.buttonEnable));
			classPicture.imageButton.setImageDrawable(stateListDrawable);
			classPicture.imageButton.setScaleType(ScaleType.FIT_XY);
		}
		// The tag carries the slot, so the listeners recover it from the clicked view rather than
		// from a captured variable.
		classPicture.imageButton.setTag(classPicture);
		classPicture.imageButton.setPadding(0, 0, 0, 0);
		classPicture.imageButton.setBackgroundColor(Color.TRANSPARENT);
		classPicture.imageButton.setScaleType(ScaleType.FIT_XY);
		classPicture.imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// PICTURE_GENRAL is set before the camera starts, because onActivityResult stores
				// the result in whichever slot this field holds.
				PICTURE_GENRAL=(ClassPicture)v.getTag();
				if(PICTURE_GENRAL.byteArrayPicture!=null){
					previewPicture(Utilities.getImage(PICTURE_GENRAL.byteArrayPicture), PICTURE_GENRAL.pictureName);
				}else{
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, CODE_PICTURE_NEW);
				}
			}

			
			
		});
		
		classPicture.imageButton.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				PICTURE_GENRAL=(ClassPicture)v.getTag();
				// A long press consumes the event only when a delete dialog is shown; on an empty
				// slot it returns false.
				if(PICTURE_GENRAL.byteArrayPicture!=null){
					new AlertDialog.Builder(v.getContext())
				    .setTitle("Delete Picture")
				    .setMessage("Are you sure you want to delete this Picture?")
				    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
							// Clearing the bytes removes the slot from parseObject's list and from
							// isValid's count.
							PICTURE_GENRAL.byteArrayPicture=null;
							StateListDrawable stateListDrawable = new StateListDrawable();
							stateListDrawable.addState(new int[] { android.R.attr.state_pressed },getResources().getDrawable(PICTURE_GENRAL.buttonDisable));
							stateListDrawable.addState(new int[] { }, getResources().getDrawable(PICTURE_GENRAL.buttonEnable));
							PICTURE_GENRAL.imageButton.setImageDrawable(stateListDrawable);
							PICTURE_GENRAL.imageButton.setScaleType(ScaleType.FIT_XY);
							// If the partner caption is INVISIBLE, the partner has no picture
							// either, so both captions become GONE and the buttons move back up;
							// otherwise the partner has a picture, and this caption stays
							// INVISIBLE so the row stays aligned.
							if(PICTURE_GENRAL.textViewPartner.getVisibility()==View.INVISIBLE){
								PICTURE_GENRAL.textViewPartner.setVisibility(View.GONE);
								PICTURE_GENRAL.textView.setVisibility(View.GONE);
							}else{
								PICTURE_GENRAL.textView.setVisibility(View.INVISIBLE);
							}
				        }
				    })
				    .setNegativeButton("No", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				            // Do nothing.
				        }
				    }).show();
					return true;
				}
				return false;
			}
		});
	}
   /**
     * Show the picture in a dialog.
     */
	private void previewPicture(Bitmap bitmap,String pictureName){
		 Dialog dialog=new Dialog(MainContainer.mContext);
			// The blur flag dims whatever is behind the preview window.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		 dialog.setTitle(pictureName);
		 LinearLayout linearLayout=new LinearLayout(MainContainer.mContext);
		 ImageView imageView=new ImageView(MainContainer.mContext);
		 linearLayout.setGravity(Gravity.CENTER);
		 // The image gets 2% of the screen width as padding on every side.
		 linearLayout.setPadding((int)(MainContainer.mScreenWidth*.02),(int)(MainContainer.mScreenWidth*.02),(int)(MainContainer.mScreenWidth*.02),(int)(MainContainer.mScreenWidth*.02));
		 linearLayout.addView(imageView);
		 dialog.setContentView(linearLayout);
		 dialog.show();
		 imageView.setImageBitmap(bitmap);
		 imageView.setScaleType(ScaleType.FIT_XY);
		
	}
   /**
     * Show dialog to select the picture source i.e. Camera or Gallery.
     */
	private void selectOptionForPicture(){
	    final String[] names={"Take Picture","Gallery"};
	    new AlertDialog.Builder(MainContainer.mContext)
        .setTitle("Select") 
        .setItems(names, new DialogInterface.OnClickListener() {
       @Override 
           public void onClick(DialogInterface dialog, int which) {
    	   // The first item starts the camera and every other item opens the gallery; both results
    	   // come back through onActivityResult.
    	   if(which==0){
    		   Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    		   startActivityForResult(cameraIntent, CODE_PICTURE_NEW);
    	   }else{
    		   Intent intent = new Intent(Intent.ACTION_PICK,
                       android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
               startActivityForResult(intent, CODE_PICTURE_GALLERY);
    	   		}
       }
   }).show();
		
		
	}
    /**
     * Handle the picture picked from the gallery or taken with the camera.
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    // A cancelled result or any other code leaves the slot unchanged.
	    if (resultCode == Activity.RESULT_OK && (requestCode == CODE_PICTURE_GALLERY || requestCode == CODE_PICTURE_NEW)) {
	            // Both branches produce stored bytes and a bitmap decoded back from those bytes,
	            // so the image on the button matches what is saved in the slot.
	            Bitmap protoImage = null;
	            byte[] protoByteImage = null;
	            if (requestCode == CODE_PICTURE_GALLERY) {
	            	try {
	            		// The picked content URI is resolved through the media DATA column to a
	            		// file path, which BitmapFactory then decodes.
	            		Uri selectedImage = data.getData();
	                    
	            		String[] filePathColumn = { MediaStore.Images.Media.DATA };
	         
	            		Cursor cursor = MainContainer.mContext.getContentResolver().query(selectedImage,
	            				filePathColumn, null, null, null);
	            		cursor.moveToFirst();
	         
	            		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            		String picturePath = cursor.getString(columnIndex);
	            		cursor.close();

	            		BitmapFactory.Options options = new BitmapFactory.Options();
	            		// inSampleSize 2 decodes at half size on each side, and createScaledBitmap
	            		// halves it again; a 4000x3000 photo ends up 1000x750.
	            		options.inSampleSize = 2;
	            		Bitmap proto = BitmapFactory.decodeFile(picturePath, options);
	            	    protoImage = Bitmap.createScaledBitmap(proto, (proto.getWidth()/2), (proto.getHeight()/2), false);
	                     // The scaled bitmap and its source path go to Utilities.getBytes, and the
	                     // resulting bytes are decoded again for display.
	                     protoByteImage = Utilities.getBytes(protoImage,picturePath);
	                     protoImage = Utilities.getImage(protoByteImage);
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            		// On any failure the method returns before touching the slot, so it keeps
	            		// its previous picture.
	            		return;
	            	}
	            }else if (requestCode == CODE_PICTURE_NEW) {
	            	try {
	            		// Without an output URI the camera returns its image as a small bitmap in
	            		// the "data" extra.
	            		Bitmap proto = (Bitmap) data.getExtras().get("data");
	            		// The bitmap is doubled on each side with filtering, so a 200x150 image
	            		// becomes 400x300.
	            		Bitmap protoImage2 = Bitmap.createScaledBitmap(proto, (proto.getWidth()*2), (proto.getHeight()*2), true);
	            		// The timestamp comes from the default locale's date-time format, so the
	            		// file name depends on the device's locale.
	            		String ts = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
	                    // Spaces, colons, commas and slashes are stripped from the timestamp to form
	                    // the file name. The JPEG is written at quality 100 to the external storage
	                    // root.
	                    ts = ts.replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "");
	                    String filename = ts + ".jpg";
	                    File file = new File(Environment.getExternalStorageDirectory(), filename);                   
	                    FileOutputStream fileOutputStream = new FileOutputStream(file);
	                    protoImage2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
	                    fileOutputStream.close();
	                   // The path of the JPEG just written is passed with the enlarged bitmap to
	                   // Utilities.getBytes.
	                   String filePath= Uri.fromFile(file).getPath();
	                    protoImage = (Bitmap) data.getExtras().get("data");

	            		BitmapFactory.Options options = new BitmapFactory.Options();
	            		options.inSampleSize = 2;
	                    protoByteImage = Utilities.getBytes(protoImage2,filePath);
	                    protoImage = Utilities.getImage(protoByteImage);
	            	} catch (Exception e) {
	            		// A failure while capturing or writing is logged, and the slot is left
	            		// unchanged.
	            		Log.e("Picture",e.toString());
	            		return;
	            	}
	            }

	            try {
	        		// PICTURE_GENRAL still holds the slot set by the click that started the
	        		// activity.
	        		PICTURE_GENRAL.imageButton.setImageBitmap(protoImage);
	        		PICTURE_GENRAL.imageButton.setScaleType(ScaleType.FIT_XY);
	        		PICTURE_GENRAL.byteArrayPicture = protoByteImage;
	        		PICTURE_GENRAL.textView.setVisibility(View.VISIBLE);
	        		// A partner caption that was GONE becomes INVISIBLE, so it takes the same
	        		// height as this slot's now-visible caption and the buttons stay level.
	        		if(PICTURE_GENRAL.textViewPartner.getVisibility()==View.GONE){
	        			PICTURE_GENRAL.textViewPartner.setVisibility(View.INVISIBLE);
	        		}
	            } catch (Exception e) {
	                // An exception here is printed, and the slot may be left partly updated.
	                e.printStackTrace();
	            }
	        } 
	}
	/**
     * Override Methods : - isValid
     * @return boolean
     */
	@Override
	public boolean isValid() {
		boolean valid = true;
		// The screen passes when not applicable is checked or when at least one of the four slots
		// holds bytes.
		if(!checkBoxNotApplicable.isChecked()){
			if(picture_attendance_register.byteArrayPicture == null && picture_head_teacher.byteArrayPicture == null && picture_mea_with_school.byteArrayPicture == null && picture_visit_proof.byteArrayPicture == null){
				valid = false;
			}
		}
		
        if(!valid){
			// The failure message is stored in MainContainer.mActionString.
			MainContainer.mActionString	 = "Please take at least one picture to continue";
		}
		
		return valid;
	}
	
}
