/*
 * Draws a draggable cell above a conveyor belt on a SurfaceView and drives a touch-and-sound
 * sequence. surfaceCreated loads sounds, measures the screen, scales bitmaps and starts a render
 * thread. run redraws every 20 ms from fields that onTouchEvent and MainActivity change from other
 * threads. Dropping the cell at the bottom sets cellnum, and two presses on the belt button move
 * turnnum to 1, then 2. Stage 2 shows the light overlay for 25 frames before resetting.
 * surfaceDestroyed releases the pools and stops the thread.
 */
package axon.app.birthdriver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

class ViewSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	   int cellnum=0;
	   int turnnum=0;
	   int count=0;
	   int count2=0;
	   int cellw=128;
	   /**
	    * Cell x; recomputed as 256+shift+100, which places it 100 pixels right of the belt's
	    * centre.
	    */
	   int bcell=256+100;
	   int hcell=72;
	   /**
	    * Cell top y. cellw (128) is the top rest position and height-hcell-cellw is the bottom
	    * drop position.
	    */
	   int celly=64;
	   /**
	    * The belt button hit box spans x from turnx to turnx+turnw, and y between
	    * height-(turny+turnh) and height-turny.
	    */
	   int turny=100;
	   int turnh=150;
	   int turnx=0;
	   int turnw=90;
	   int height, width;
       int shift;
       int cellburst=0;
	   //sounds
	   int sidin, sidwait,sidturn,sidopen,sidsw;
	   SoundPool in,wait,turn,open; 
	   SoundPool changeSound; 
	   //bitmaps var
	   Bitmap cell=BitmapFactory.decodeResource(getResources(),R.drawable.cell);
	   Bitmap belt1=BitmapFactory.decodeResource(getResources(),R.drawable.belt1);  
	   Bitmap belt2=BitmapFactory.decodeResource(getResources(),R.drawable.belt2);
	   Bitmap belt3=BitmapFactory.decodeResource(getResources(),R.drawable.belt3);
	   Bitmap light=BitmapFactory.decodeResource(getResources(),R.drawable.cb);
	   //others
	   WindowManager windowManager;	   
	   private SurfaceHolder holder; 
	   private volatile Thread thread;
	   		
	   public ViewSurface(Context context){
		   super(context);
		   holder=getHolder();
		   holder.addCallback(this);		   
	   }	   
	   @Override
	   public void surfaceCreated(SurfaceHolder holder) {
		//звуки
		  in = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		  sidin = in.load(getContext(),R.raw.in,1);
		  
		  wait = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		  sidwait = wait.load(getContext(),R.raw.wait,1);
		  
		  turn = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		  sidturn = turn.load(getContext(),R.raw.push,1);
		  
		  open = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		  sidopen = open.load(getContext(),R.raw.open,1);
		  
		  changeSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		  sidsw = changeSound.load(getContext(),R.raw.change,1);
		  
		  	  
		  celly=cellw;
		
	      
	      holder.setFixedSize(getWidth(), getHeight());
	      //размеры для ипс и е
	      if (Build.VERSION.SDK_INT > 12)	{
	         
			  Display d = windowManager.getDefaultDisplay();
			  Point point = new Point();
			  d.getSize(point);
			  width = point.x;
			  // The usable height is 80 pixels less than the display height.
			  height = point.y-80;
		  } else { 
	                 
			  width = getWidth();
		  }
	      // Centres the 512-wide belt. For example, with width 1080, shift is 284, so the belt
	      // spans x 284..796 and the cell sits at x 640.
	      shift=((width/2)-256);      
	
	      bcell=256+shift+100;
		  turnx=0+shift;
		  
		  cell = Bitmap.createScaledBitmap(cell,128,128, true);
		  belt1 = Bitmap.createScaledBitmap(belt1,512,374, true);
		  belt2 = Bitmap.createScaledBitmap(belt2,512,374, true);
		  belt3 = Bitmap.createScaledBitmap(belt3,512,374, true);
		  light = Bitmap.createScaledBitmap(light,512,374, true);
		  // The thread starts only after sizes and bitmaps are set, since run draws with them
		  // immediately.
		  thread=new Thread(this);
		  thread.start(); 

	   }

	   @Override
	   public void run() {
		  Canvas c;
		  Paint p= new Paint();
		  p.setColor(Color.BLACK);
		  	      
		  while (thread!=null){		  
			   // While the cell is off the bottom position, drop state is cleared each frame; in
			   // burst mode turnnum is kept, so the belt stage survives the cell being sent up.
			   if (celly!=(height-hcell-cellw)){
				   if (cellburst==0) turnnum=0;			   
				   cellnum=0;
				   count=0;
			   }
			    c=holder.lockCanvas();	
			    c.drawRect(0, 0, width, height, p);
				c.drawBitmap(cell,bcell,celly,null);
				
				if (turnnum==1){
					// Belts are drawn at height-374, the scaled bitmap height, so their bottom
					// edge meets the bottom of the drawing area.
					c.drawBitmap(belt2,turnx,height-374,null);}
				else if (turnnum==2){
					c.drawBitmap(belt3,turnx,height-374,null);
					c.drawBitmap(light,turnx,height-374,null);
					// Stage 2 is timed in frames: at frame 20 the change sound plays, and at frame
					// 25 the cell returns to the top and the cycle restarts.
					count +=1;
					if (count==20){ changeSound.play(sidsw,1,1,0,0,1);    	
					}
					if(count==25){ 
						turnnum=0;
						count=0;
						cellnum=0;
						celly=cellw;
						}
					}
				else 
					c.drawBitmap(belt1,turnx,height-374,null);
				 
			if ((cellnum==1) || (turnnum==1)){
				// count2 is never reset, so the waiting sound repeats every 34 frames while a cell
				// is loaded or the belt is at stage 1.
				if (((count2 % 34) == 0) && (turnnum!=2)) { wait.play(sidwait,1,1,0,0,1); }
				count2 +=1;
			}
				
			 
			holder.unlockCanvasAndPost(c);			 
			try{ Thread.sleep(20); } catch (Exception e){}		  
		  }
	   }

	   @Override
	   public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
 		     
		   if (Build.VERSION.SDK_INT > 12)	{
			     
			   Display d = windowManager.getDefaultDisplay();
			   Point point = new Point();
			   d.getSize(point);
			   width = point.x;
			   height = point.y-80;
		   } else { 
		                
			   width = getWidth();
			   height = getHeight(); 
		   }
		  shift=((width/2)-256);      
		
		  bcell=256+shift+100;
		  turnx=0+shift;
	   }
	   @Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
	        in.release();
	        wait.release();
	        open.release();
	        turn.release();	        
		    changeSound.release();
		    Thread t=thread;
		    // Nulling the field ends the run loop, and join waits for the current frame to finish.
		    thread=null;
		    try{ t.join(); } catch (Exception e){}
		}
	   @Override
	   public boolean onTouchEvent(MotionEvent p){
		   int action=p.getAction();
	       int evX=(int)p.getX();
	       int evY=(int)p.getY();
	       switch (action & MotionEvent.ACTION_MASK){
	        case MotionEvent.ACTION_MOVE:
	           // Only touches inside the cell's column move it. For example, with height 1000, an
	           // evY between 192 and 864 sets celly to evY-64 (range 128..800), and an evY past
	           // 864 snaps it to 800.
	           if (((evX>bcell) && (evX<(bcell+cellw)))){
	        	   if ((evY>(cellw+(cellw/2))) && (evY<(height-hcell-(cellw/2))))
	          			celly=evY-(cellw/2);			      
	    		   cellnum=0; 
	    		   if (evY>(height-hcell-(cellw/2))){
	    			   celly=height-hcell-cellw;		    			   
	    		   }
	              	  	            	    		 
	    		   count=0;
	    		   if (cellburst==0)turnnum=0;
	    		               			   
	    	   }
	    	   
	    	   break;

	        case MotionEvent.ACTION_UP:   
	        
	           if (((evX>bcell) && (evX<(bcell+cellw)))){  
	        	   if ((evY>(cellw+(cellw/2))) && (evY<(height-hcell-(cellw/2)))){ 
	          			celly=evY-(cellw/2);
	          			count=0;
	              		if (cellburst==0)turnnum=0;
	          			}
	    		   if (evY>(height-hcell-(cellw/2))){
	    			   celly=height-hcell-cellw;		    			   
	    		   }
	               // Only the exact bottom position counts as loaded and plays the drop sound.
	               if (celly==(height-hcell-cellw)) { 
	            	   cellnum=1;	        		  
	            	   in.play(sidin,1,1,0,0,1);
	        	   }
	               else cellnum=0;              	           
		    	   }
	           
    		   // A press on the belt button with a loaded cell advances the stage: 0 to 1, then 1
    		   // to 2, and the render loop times stage 2 out.
    		   if (((evX>turnx) && (evX<(turnx+turnw))) && ((evY<(height-turny)) && (evY>(height-(turny+turnh))))){ 
		    		  
		    		   if ((turnnum==0) && (cellnum>0)){
		    			   turn.play(sidturn,1,1,0,0,1);
		    			   turnnum=1;
		    			   if (cellburst==1) celly=cellw;
		    			   }		    		   
		    		   else if ((turnnum==1) && (cellnum>0)) {	    			    
		    			   turn.play(sidturn,1,1,0,0,1);		    			  	    			   
		    			   open.play(sidopen,1,1,0,0,1);		    			
		    			    turnnum=2;		    			   
		    			   }  
		    	   }	     
	    	   break;
	       }        
	       // Returning true for every event keeps the move and up events arriving.
	       return true;
	}

}
