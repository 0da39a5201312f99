/*
 * Hosts the drawing surface inside the layout container and lets radio buttons choose which
 * overlay bitmap and change sound the surface uses. onCreate builds the surface, hands it the
 * window manager and attaches it. onRadio then writes straight into the surface's fields, which
 * the surface's render thread reads every frame. Every pick also sends the cell back to its top
 * position and clears the belt stage.
 */
package axon.app.birthdriver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {
	/**
	 * The surface whose fields onRadio writes; it is created in onCreate, so onRadio depends on
	 * onCreate having run first.
	 */
	ViewSurface surface;
	RadioGroup radioGroup;
	RadioButton radioButton;
	ImageView imageView;
	/**
	 * Id of the radio button last chosen; it starts as the group's checked button and is
	 * overwritten by each onRadio call.
	 */
	int id; 
	private final int FP = ViewGroup.LayoutParams.MATCH_PARENT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		surface = new ViewSurface(this);
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		id = radioGroup.getCheckedRadioButtonId();
			
		// Must be set before the surface is attached, because surfaceCreated reads it to measure
		// the display on SDK levels above 12.
		surface.windowManager = getWindowManager();
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.RV);
		// MATCH_PARENT in both directions makes the surface fill the container.
		rl.addView(surface,new ViewGroup.LayoutParams(FP,FP));
	}
		
	 /**
	  * Handles a radio pick. It resets celly to cellw, the surface's top resting position, and
	  * clears the burst flag and belt stage, so each choice starts from an empty belt.
	  */
	 public void onRadio(View v){
		   id = v.getId();
		   surface.celly=surface.cellw;
		   surface.cellburst=0;		   
		    surface.turnnum=0;
		   
		    switch(id){
		   case R.id.button1:		       
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.cb); 
			   // Scaled to 512x374, the same size as the belt bitmaps, so the overlay lines up
			   // exactly when drawn at the belt's position.
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   // load returns a new sound id, and the render loop plays sidsw when the second belt
			   // stage reaches its 20th frame.
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.change,1);		   					
			  break;
		   case R.id.button2: 
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.da); 
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.drillarm,1);		   
			  break;
		   case R.id.button3: 
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.ca); 
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.cranearm,1);		   
			  break;
		   case R.id.button4:
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.sa); 
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.shovelarm,1);		   
			  break;
		   case R.id.button5:
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.bc); 
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.brestcannon,1);		   
			  break;
		   case R.id.button6: 
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.cw); 
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.cutterwing,1);		   
			  break;
		   case R.id.button7: 
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.cl); 
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.caterpillarleg,1);		   
			  break;
		   case R.id.button8: 
			   // Uses the same bitmap as button1; only the sound and the cellburst flag differ.
			   surface.light = BitmapFactory.decodeResource(getResources(),R.drawable.cb); 
			   surface.light = Bitmap.createScaledBitmap(surface.light,512,374, true);
			   surface.sidsw = surface.changeSound.load(this.getBaseContext(),R.raw.cellburst,1);
			   // Burst mode keeps turnnum when the cell leaves the bottom, and the first belt
			   // press then sends the cell back to the top.
			   surface.cellburst=1;			   
			  break;		  
	   }
  }
}
