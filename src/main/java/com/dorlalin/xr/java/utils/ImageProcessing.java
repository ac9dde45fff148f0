/*
 * Decodes a numeric marker ID from one encoded camera frame on a background thread, and then tells
 * Unity either the ID or that it should send another frame. doInBackground scales the frame to
 * 800x800 and finds the largest convex 8-vertex contour. It extends that contour's edges to four
 * corners and warps the frame flat. It then reads 40 bits on a circle about the warped centre,
 * starting from an inner shape's centroid, and checks them against parity counts. The returned
 * string names the Unity method that onPostExecute calls on the UI thread. finalDecimalID is
 * written in doInBackground and read in onPostExecute, which AsyncTask always runs after it.
 */
package com.dorlalin.xr.java.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.menu.MainScreen;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.opencv.imgproc.Moments;
import org.opencv.utils.Converters;

/**
 * Takes no parameters and publishes no progress; the String result is the name of the Unity
 * message to send, "setInternalMarkerName" or "setNeedsArCameraFrameImage".
 */
public class ImageProcessing extends AsyncTask<Void, Void, String> {
		
	/*
	 * intersectionOfLine returns the intersection point of the two lines AB and CD.
	 * Here p1,p2 is Point A,B, p3,p4 is Point C,D
	 */
	
	private byte [] frameByteArray = null;
	/**
	 * Number of bytes of frameByteArray to decode, counted from offset 0.
	 */
	private int length  = 0;
	/**
	 * Set to 0 at the start of each scan and to the parsed ring value when the parity check
	 * passes; onPostExecute sends it to Unity.
	 */
	private int finalDecimalID;
 
	/**
	 * Stores the array reference without copying it, so the caller must leave the bytes unchanged
	 * until doInBackground has decoded them.
	 */
	public ImageProcessing(int len, byte[] inFrameByteArry){
		length = len;
		frameByteArray = inFrameByteArry;		
	}
	
	/**
	 * Solves p1 + t*(p2-p1) = p3 + s*(p4-p3) for t using 2D cross products and returns that point,
	 * or null when the direction cross product is exactly zero. Example: p1=(0,0), p2=(2,0),
	 * p3=(1,-1), p4=(1,1) gives a denominator of 2*2-0*0=4 and a numerator of 1*2-(-1)*0=2. That
	 * makes t=0.5 and the point (1,0). Swapping the two points of a line changes only t, not the
	 * point.
	 */
	protected Point intersectionOfLine(Point p1, Point p2, Point p3, Point p4){
		
	    Point intersectionPoint = null;
	    float ua =  (float) ((p2.x - p1.x) * (p4.y - p3.y) - (p2.y - p1.y) * (p4.x - p3.x));

	    // If the denominator is zero the lines are parallel
	    if(ua == 0)
	    	return intersectionPoint;
	   /*
	     *	ua is the distance between p0 ((x0,y0)) and p1 ((x1,y1))

			ua = ((x3-x2)(y0-y2)-(y3-y2)(x0-x2)) / ((y3-y2)(x1-x0)-(x3-x2)(y1-y0))

			ub = ((x1-x0)(y0-y2)-(y1-y0)(x0-x2)) / ((y3-y2)(x1-x0)-(x3-x2)(y1-y0))

			ua and ub are the relative distance from
			the edge of the first line given (x0,y0)-->(x1,y1)
			
			x = x0 + ua (x1 - x0)
			y = y0 + ua (y1 - y0)
	     */
	    float division = (float) ((p2.x - p1.x) * (p4.y - p3.y) - (p2.y - p1.y) * (p4.x - p3.x));
	    // Despite its name, ub is the parameter t along p1→p2; it is the cross of (p3-p1) with the
	    // second line's direction, divided by the same denominator as ua.
	    float ub = (float) (((p3.x - p1.x) * (p4.y - p3.y) - (p3.y - p1.y) * (p4.x - p3.x)) / division);
	    
	    intersectionPoint = new Point();
	    
	    intersectionPoint.x = p1.x + ub * (p2.x - p1.x);
	    intersectionPoint.y = p1.y + ub * (p2.y - p1.y);
	    
	    return intersectionPoint;
	}
	
	
	/**
	 * Example: 90 degrees gives PI/2, about 1.5708; doInBackground feeds it the ring sampling
	 * angles.
	 */
	protected float degreesToRadians(float degrees) {
	    return (float) (Math.PI * degrees / 180.0);
	}
	
	/**
	 * Note the argument order, height before width. Each axis is scaled on its own, so aspect
	 * ratio is not kept: 1600x1200 scales by 0.5 and 0.667 to give 800x800. Filtering is off, so
	 * pixels are nearest-sampled.
	 */
	protected Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth){
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		
		return resizedBitmap;
	}
	
	/**
	 * Rotates A about centre C by theta radians and keeps the radius. L = r*theta, so L/r is just
	 * theta. Example: A=(500,400), C=(400,400), theta=PI/2, counterclockwise gives r=100 and angle
	 * 0→PI/2, so the point is (400,500). If A equals C, r is 0, L/r is NaN and both coordinates
	 * come out NaN.
	 */
	protected Point findTheThirdPointOnTheArc(Point A,Point C , float theta, boolean clockwise) {
		float r = (float) Math.sqrt(Math.pow(A.x - C.x, 2) + Math.pow(A.y - C.y, 2));
		float L = r * theta;
		float angle = (float) Math.atan2((A.y - C.y), (A.x - C.x)); // Finds the angle of B
		if (clockwise)
			angle -= L / r;
		else
			angle += L / r;
		float Bx = (float) (C.x + r * Math.cos(angle));
		float By = (float) (C.y + r * Math.sin(angle));
		Point arcEndPoint = new Point(Bx, By);
		return arcEndPoint;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		try {
			// Decoding fails to null for bytes that are not an image, and that case falls through
			// to the final frame request.
			Bitmap bm = BitmapFactory.decodeByteArray(frameByteArray, 0, length);
			
			if (bm != null) {
				
				// Every later fixed size relies on this 800x800 frame: the warp target, the ring
				// centre (400,400) and the area limits.
				bm = getResizedBitmap(bm, 800, 800);
				
				final BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
				
				System.out.println("@@# imageFramvie BOUNDS = "+bitmapDrawable.getBitmap().getHeight()+" "+bitmapDrawable.getBitmap().getWidth());
				
				// Views may only be touched on the main thread, so the preview is posted there;
				// mQCARView is checked when the runnable runs, not now.
				if (MainScreen.DRAW_UI_FRAME){
					UIBinding._Activity.runOnUiThread(new Runnable() {
						public void run() {
							if (XRActivity.mQCARView != null) {
								MainScreen.imageFrameView.setBackgroundDrawable(bitmapDrawable); // SET THE BACKGROUND OF VIEW USING BITMAP DRAWABLE
							}
						}
					});
				}	
				/*====================== Another camera frame is requested from Unity unless a marker id is decoded =======================================*/
				
				Boolean isArNeedOneFrame = true;
								
				Mat rgba = new Mat();
				// bitmapToMat yields a 4-channel RGBA Mat, which is why the conversions below use
				// COLOR_RGBA2GRAY.
				Utils.bitmapToMat(bitmapDrawable.getBitmap(), rgba);
				
				List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
		        Mat hierarchy = new Mat();
		        Mat imgSource = new Mat();
		        
		        MatOfPoint2f approx = new MatOfPoint2f();
		        MatOfPoint2f maxAreaContour = new MatOfPoint2f();
		       
		        Boolean octagonFound = false;
		        
				finalDecimalID = 0;
				
		        Mat gray0 = new Mat();
		    	Imgproc.cvtColor(rgba, gray0, Imgproc.COLOR_RGBA2GRAY);
		        
		    	// Pixels brighter than 150 become 255 and the rest 0, so the contours follow
		    	// bright regions.
		    	Imgproc.threshold(gray0, imgSource, 150, 255.0 , Imgproc.THRESH_BINARY);
		        // RETR_TREE returns nested contours as well as outer ones; CHAIN_APPROX_NONE keeps
		        // every boundary pixel for the polygon fit.
		        Imgproc.findContours(imgSource, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE);

		        if (MainScreen.DRAW_UI_FRAME) {
		        	Log.w("count ", "@@# contours count = "+contours.size());		        	
		        }
		        
		        int lastIndexAtOctagonFound = 0;

		        for (int i = 0; i < contours.size(); i++) {
					
		        	MatOfPoint contour = contours.get(i);
					
		        	MatOfPoint2f approxInCurve = new MatOfPoint2f();
					
					// arcLength and approxPolyDP take float points, hence the copy to a 32-bit
					// float MatOfPoint2f.
					contour.convertTo(approxInCurve, CvType.CV_32F);
					
					// Tolerance is 2% of the closed perimeter: a 1000-pixel outline may deviate by
					// 20 pixels from its simplified polygon.
					double approxDistance = Imgproc.arcLength(approxInCurve, true) * 0.02;
					
					Imgproc.approxPolyDP(approxInCurve, approx, approxDistance, true);

					// The integer copy gives the vertex count and the input for isContourConvex.
					MatOfPoint subContour = new MatOfPoint(approx.toArray());
					
					// Accepted shapes have exactly 8 polygon vertices, area above 2000 pixels, are
					// convex, and are the largest so far (maxAreaContour starts empty).
					if (subContour.toArray().length == 8 && Math.abs(Imgproc.contourArea(approx)) > 2000 && 
							Imgproc.isContourConvex(subContour)
							&& (maxAreaContour.empty() || Math.abs(Imgproc.contourArea(approx)) > Math.abs(Imgproc.contourArea(maxAreaContour)))
							) {

						octagonFound = true;
						
						if (MainScreen.DRAW_UI_FRAME) {
							Log.w("***", "@@# 5000 Area of octagon at index="+i+" for approx="+Math.abs(Imgproc.contourArea(approx))+ " And for maxAreaContour="+Math.abs(Imgproc.contourArea(maxAreaContour)));							
						}
						
						lastIndexAtOctagonFound = i;

						// approx is overwritten by approxPolyDP on the next pass, so the best
						// polygon must be copied out here.
						approx.convertTo(maxAreaContour,CvType.CV_32FC2); //COPYING INTO A LARGE CONTOUR
						
						if (MainScreen.DRAW_UI_FRAME) {
							Log.w("***", "@@# After copying to maxAreaContour="+Math.abs(Imgproc.contourArea(maxAreaContour)));						
						}
					}					
				}// End of for loop
		        
				if(octagonFound) {
					
					if (MainScreen.DRAW_UI_FRAME) {
						Log.w("***","@@# octagonFound=true =>Area of octagon "+Math.abs(Imgproc.contourArea(maxAreaContour)) + " At index = " + lastIndexAtOctagonFound);
					}
					
					List<MatOfPoint> matOfPointList = new ArrayList<MatOfPoint>();
					
					MatOfPoint example = new MatOfPoint(maxAreaContour.toArray());
					
					matOfPointList.add(example);

					// toList returns a separate list, so the sorts below reorder only pointsArray
					// and leave maxAreaContour alone.
					List<Point> pointsArray = maxAreaContour.toList();
					
					Comparator<Point> sorterX = new Comparator<Point>() {
						
						public int compare(Point point1, Point point2) {
							if (point1.x > point2.x) {
								return 1;
							} else if (point1.x < point2.x) {
								return -1;
							} else {
								return 0;
							}
						}
					};
					
					Comparator<Point> sorterY = new Comparator<Point>() {
						
						public int compare(Point point1, Point point2) {
							if (point1.y > point2.y) {
								return 1;
							} else if (point1.y < point2.y) {
								return -1;
							} else {
								return 0;
							}
						}
					};
//##################################################################################### 1st Top Two Points 	
					/*
					 * Sort Along X and then Along Y, so that we will have top two points
					 */

					Collections.sort(pointsArray, sorterX);

					ArrayList<Point> topTwoPointsOctagon = new ArrayList<Point>();

					// After the x sort, entries 0 and 1 are the two vertices with the smallest x,
					// which outline the octagon's leftmost edge; they are then ordered by y.
					topTwoPointsOctagon.add(new Point(pointsArray.get(0).x,pointsArray.get(0).y));
					topTwoPointsOctagon.add(new Point(pointsArray.get(1).x,pointsArray.get(1).y));

					Collections.sort(topTwoPointsOctagon, sorterY);
					
					if (MainScreen.DRAW_UI_FRAME) {
						Log.w("***","@@# topTwoPointsOctagon "+topTwoPointsOctagon);						
					}
//##################################################################################### 2nd Bottom Two Points
					ArrayList<Point> bottomTwoPointsOctagon = new ArrayList<Point>(); // second pair of two points

					// The last two entries are the two vertices with the largest x, outlining the
					// rightmost edge.
					bottomTwoPointsOctagon.add(new Point(pointsArray.get(pointsArray.size() - 1).x,pointsArray.get(pointsArray.size() - 1).y));
					bottomTwoPointsOctagon.add(new Point(pointsArray.get(pointsArray.size() - 2).x,pointsArray.get(pointsArray.size() - 2).y));
	
					Collections.sort(bottomTwoPointsOctagon, sorterY);
					
					if (MainScreen.DRAW_UI_FRAME) {	
						Log.w("***","@@# bottomTwoPointsOctagon "+bottomTwoPointsOctagon);
					}
//##################################################################################### 3rd Left Two Points
					// now sort array along y.
					Collections.sort(pointsArray, sorterY);

					ArrayList<Point> leftTwoPointsOctagon = new ArrayList<Point>(); // third pair of two points

					// After the y sort, entries 0 and 1 are the two vertices with the smallest y,
					// the edge nearest the image top; they are ordered by x.
					leftTwoPointsOctagon.add(new Point(pointsArray.get(0).x, pointsArray.get(0).y));
					leftTwoPointsOctagon.add(new Point(pointsArray.get(1).x, pointsArray.get(1).y));
					
					Collections.sort(leftTwoPointsOctagon, sorterX);
					
//##################################################################################### 4th Right Two Points
					ArrayList<Point> rightTwoPointsOctagon = new ArrayList<Point>(); // fourth pair of two points

					// The last two entries after the y sort are the two largest-y vertices, the
					// edge nearest the image bottom.
					rightTwoPointsOctagon.add(new Point(pointsArray.get(pointsArray.size() - 1).x,pointsArray.get(pointsArray.size() - 1).y));
					rightTwoPointsOctagon.add(new Point(pointsArray.get(pointsArray.size() - 2).x,pointsArray.get(pointsArray.size() - 2).y));

					Collections.sort(rightTwoPointsOctagon, sorterX);
//##################################################################################### Do The Calculation to find intersection	
					ArrayList<Point> quadrangleCorners = new ArrayList<Point>(); 
					
					Point TopLeftCorner = new Point();
					// Intersects the smallest-x edge line with the smallest-y edge line, giving
					// the corner with low x and low y. If any pair is parallel a null is added,
					// and sorting the corners then throws inside the comparator, which the catch
					// turns into a new frame request.
					TopLeftCorner = intersectionOfLine(topTwoPointsOctagon.get(1),topTwoPointsOctagon.get(0), leftTwoPointsOctagon.get(1),leftTwoPointsOctagon.get(0));
					quadrangleCorners.add(TopLeftCorner); // TopLeftCorner point of Octagon

					Point BottomLeftCorner = new Point();
					BottomLeftCorner = intersectionOfLine(leftTwoPointsOctagon.get(0),leftTwoPointsOctagon.get(1), bottomTwoPointsOctagon.get(1),bottomTwoPointsOctagon.get(0));
					quadrangleCorners.add(BottomLeftCorner); // BottomLeftCorner point

					Point BottomRightCorner = new Point();		
					BottomRightCorner = intersectionOfLine(bottomTwoPointsOctagon.get(0),bottomTwoPointsOctagon.get(1), rightTwoPointsOctagon.get(1),rightTwoPointsOctagon.get(0));
					quadrangleCorners.add(BottomRightCorner); // BottomRightCorner point

					Point TopRightCorner = new Point();
					TopRightCorner = intersectionOfLine(rightTwoPointsOctagon.get(1),rightTwoPointsOctagon.get(0), topTwoPointsOctagon.get(1),topTwoPointsOctagon.get(0));
					quadrangleCorners.add(TopRightCorner); // TopRightCorner point
					
					// Sorting by x puts the two low-x corners first, so topTwoPoints holds the
					// left pair and bottomTwoPoints the right pair, each ordered by y.
					Collections.sort(quadrangleCorners, sorterX);
//##################################################################### Sort QUADS		
					ArrayList<Point> topTwoPoints = new ArrayList<Point>(); // first pair of two points
					topTwoPoints.add(new Point(quadrangleCorners.get(0).x, quadrangleCorners.get(0).y));
					topTwoPoints.add(new Point(quadrangleCorners.get(1).x, quadrangleCorners.get(1).y));

					// now sort array along y.
					Collections.sort(topTwoPoints, sorterY);

					ArrayList<Point> bottomTwoPoints = new ArrayList<Point>(); // second pair of two points
					bottomTwoPoints.add(new Point(quadrangleCorners.get(2).x, quadrangleCorners.get(2).y));
					bottomTwoPoints.add(new Point(quadrangleCorners.get(3).x, quadrangleCorners.get(3).y));

					Collections.sort(bottomTwoPoints, sorterY);
//####################################################  SCALE DOWN AND UP
					float paddingCofficient;
					// With 0 the padding steps leave the corners as they are. A positive p moves
					// the first pair by -p and the second by +p on both axes, e.g. p=10 turns
					// (100,100) into (90,90).
					paddingCofficient = 0;
					
					ArrayList<Point> scaledUpTopTwoPoints = new ArrayList<Point>(); // first pair of two points

					// Point A scaled UP
					scaledUpTopTwoPoints.add(new Point(topTwoPoints.get(0).x - paddingCofficient, topTwoPoints.get(0).y - paddingCofficient));
					// Point B scaled UP
					scaledUpTopTwoPoints.add(new Point(topTwoPoints.get(1).x - paddingCofficient, topTwoPoints.get(1).y - paddingCofficient));

					ArrayList<Point> scaledDownBottomTwoPoints = new ArrayList<Point>(); // second pair of two points

					// Point C  scaled DOWN
					scaledDownBottomTwoPoints.add(new Point(bottomTwoPoints.get(0).x + paddingCofficient,bottomTwoPoints.get(0).y + paddingCofficient));
					// Point D scaled DOWN
					scaledDownBottomTwoPoints.add(new Point(bottomTwoPoints.get(1).x + paddingCofficient,bottomTwoPoints.get(1).y + paddingCofficient));
					
					ArrayList<Point> not_a_rect_shape = new ArrayList<Point>();

					// Point A
					not_a_rect_shape.add(new Point(scaledUpTopTwoPoints.get(0).x,	scaledUpTopTwoPoints.get(0).y));
					// Point B
					not_a_rect_shape.add(new Point(scaledUpTopTwoPoints.get(1).x,	scaledUpTopTwoPoints.get(1).y));
					// Point C
					not_a_rect_shape.add(new Point(scaledDownBottomTwoPoints.get(0).x,	scaledDownBottomTwoPoints.get(0).y));
					// Point D
					not_a_rect_shape.add(new Point(scaledDownBottomTwoPoints.get(1).x,	scaledDownBottomTwoPoints.get(1).y));
					
					// Preparing destination Points
					int outputWidth;
					int outputHeight;
					
					outputWidth = 800;
					outputHeight = 800;
					
				    // Order matches not_a_rect_shape: low-x/low-y → (0,0), low-x/high-y → (0,800),
				    // high-x/low-y → (800,0), high-x/high-y → (800,800), with Point taking x
				    // first.
				    ArrayList<Point> dst_vertices = new ArrayList<Point>();
				    dst_vertices.add(new Point(0, 0));
				    dst_vertices.add(new Point(0, outputWidth));
				    dst_vertices.add(new Point(outputHeight, 0));
				    dst_vertices.add(new Point(outputHeight, outputWidth));
			    
				    Mat src_vertices = Converters.vector_Point2f_to_Mat(not_a_rect_shape);					
					Mat dst_vertics = Converters.vector_Point2f_to_Mat(dst_vertices);					
					// Needs exactly four matching point pairs and yields the 3x3 homography that
					// maps the corners onto the 800x800 square.
					Mat warpMatrix = Imgproc.getPerspectiveTransform(src_vertices, dst_vertics);
					
					Mat rotated = new Mat();	
					// Areas that map from outside the source are filled with black by the constant
					// border.
					Imgproc.warpPerspective(rgba, rotated, warpMatrix, rotated.size(),Imgproc.INTER_CUBIC, Core.BORDER_CONSTANT, new Scalar(0,0,0,1));					
					
					if (MainScreen.DRAW_UI_FRAME) {					
						// The inner Runnable can only capture a final local, so rotated is aliased
						// here.
						final Mat toViewImage = rotated;
						
						UIBinding._Activity.runOnUiThread(new Runnable() {
							public void run() {
								
								if (XRActivity.mQCARView != null) {
									Bitmap bmr = Bitmap.createBitmap(toViewImage.cols(), toViewImage.rows(), Bitmap.Config.ARGB_8888);
									Utils.matToBitmap(toViewImage, bmr);
									BitmapDrawable bitmapDrawable1 = new BitmapDrawable(bmr);
									MainScreen.imageFrameView.setBackgroundDrawable(bitmapDrawable1);
								}
							}
						});
					}// End of above preparing for rectified image					
//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
					Mat gray1 = new Mat();
					Mat thresholdRotated	= new Mat();
					List<MatOfPoint> contours_final = new ArrayList<MatOfPoint>(); 
					
					Imgproc.cvtColor(rotated, gray1, Imgproc.COLOR_RGBA2GRAY);
					
					Imgproc.threshold(gray1, thresholdRotated, 150, 255.0, Imgproc.THRESH_BINARY);
					
					// hierarchy is reused, so the first pass's hierarchy is overwritten here.
					Imgproc.findContours(thresholdRotated, contours_final, hierarchy,	Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE);
					
					MatOfPoint2f approxInner = new MatOfPoint2f();
	    			Mat imageROI = new Mat(); // Masked copy of thresholdRotated, filled for every inner octagon found
	    			boolean isMaskApplicable = false;
	    			
	    			if (MainScreen.DRAW_UI_FRAME) {
						Log.w("***", "@@# finalContours counts = "+contours_final.size());						
					}
					
	    			List<MatOfPoint> contourArray = new ArrayList<MatOfPoint>();
		    			
           			for (int i = 0; i < contours_final.size(); i++) {
           				
	    				MatOfPoint finalMatOfPoint =  contours_final.get(i);

	    				MatOfPoint2f approxInCurve2 = new MatOfPoint2f();
	    				
	    				finalMatOfPoint.convertTo(approxInCurve2, CvType.CV_32F);

	    				// The tolerance factor is 0.02288, slightly looser than the first pass: a
	    				// 1000-pixel perimeter allows 22.88 pixels.
	    				double approxDistance = Imgproc.arcLength(approxInCurve2, true) * 0.02288;

	    				Imgproc.approxPolyDP(approxInCurve2, approxInner, approxDistance, true);

	    				MatOfPoint subContour = new MatOfPoint(approxInner.toArray());
	    				
		    			if(subContour.toArray().length == 8 && Math.abs(Imgproc.contourArea(approxInner)) >= 500 && Imgproc.isContourConvex(subContour)){
		    				
		    				if (MainScreen.DRAW_UI_FRAME) {
		    					Log.w("***", "@@# 500 Area of inner octagon "+Math.abs(Imgproc.contourArea(approxInner)));
		    				}
		    				
    						// The mask starts black. contourArray keeps growing and index -1 with
    						// thickness -1 fills every contour in it, so imageROI keeps
    						// thresholdRotated's pixels inside the union of all inner octagons
    						// found so far.
    						Mat mask = new Mat(thresholdRotated.size(), CvType.CV_8UC1, new Scalar(0));
	    					MatOfPoint appConMOP = new MatOfPoint(approxInner.toArray());
	    					contourArray.add(appConMOP);
	    					Imgproc.drawContours(mask, contourArray, -1, new Scalar(255), -1);
	    					
	    					thresholdRotated.copyTo(imageROI, mask);
	    					
	    					isMaskApplicable=true;								
    					}
    				}					
		        
					//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
	    			if(isMaskApplicable) {
	    				
	    				List<Moments> pentagonMoments = null;
	    				
	    				List<MatOfPoint> contourArrayPentagon = new ArrayList<MatOfPoint>();	    				
						List<MatOfPoint> contourArrayOctagon = new ArrayList<MatOfPoint>();

						MatOfPoint2f approxInner2 = new MatOfPoint2f();	
						
						if (MainScreen.DRAW_UI_FRAME) {
							Log.w("***", "@@# finalContoursArray count = "+contourArray.size());						
						}
						
						// The polygons are fitted again with the same tolerance, then sorted into
						// two lists by area.
						for (int i = 0; i < contourArray.size(); i++) {

							MatOfPoint finalMatOfPoint =  contourArray.get(i);
							MatOfPoint2f approxInCurve2 = new MatOfPoint2f();
		    				
		    				finalMatOfPoint.convertTo(approxInCurve2, CvType.CV_32F);
		    				
		    				double approxDistancePento =  Imgproc.arcLength(approxInCurve2, true) * 0.02288;
		
		    				Imgproc.approxPolyDP(approxInCurve2, approxInner2,approxDistancePento, true);

		    				MatOfPoint subContour = new MatOfPoint(approxInner2.toArray());
		    				
		    				if (MainScreen.DRAW_UI_FRAME) {		    					
		    					Log.w("$$$$$$", "@@# bahar 2000, 29000 Area of internalAppContour "+Math.abs(Imgproc.contourArea(approxInner2))+"  Length="+subContour.toArray().length);
		    				}
		    				
		    				// Clearing before each add leaves at most one entry: the last contour
		    				// in loop order with area over 10000.
		    				if(subContour.toArray().length == 8 && Math.abs(Imgproc.contourArea(approxInner2)) > 10000 && Imgproc.isContourConvex(subContour)){
		    					
		    					contourArrayOctagon.clear();
		    					MatOfPoint internalConMat = new MatOfPoint(approxInner2.toArray());
			    				contourArrayOctagon.add(internalConMat);
			    				
			    				if (MainScreen.DRAW_UI_FRAME) {
			    					Log.w("$$$$$$", "@@# 20000 Area of ContourOctagonArray "+Math.abs(Imgproc.contourArea(approxInner2)));		    					
			    				}			    				
		    				}
		    				
		    				// One contour can pass both tests. This list also holds at most one
		    				// entry, the last contour with area between 2000 and 40000, and it
		    				// alone drives the ring reading.
		    				if(subContour.toArray().length == 8 && Math.abs(Imgproc.contourArea(approxInner2)) > 2000 && Math.abs(Imgproc.contourArea(approxInner2)) < 40000 && Imgproc.isContourConvex(subContour)){
		    					
		    					if (MainScreen.DRAW_UI_FRAME) {		    						
		    						Log.w("$$$$$$", "@@# 2000, 29000 Area of ContourPentagonArray "+Math.abs(Imgproc.contourArea(approxInner2)));
		    					}
		    					
		    					contourArrayPentagon.clear();
		    					MatOfPoint internalConMat = new MatOfPoint(approxInner2.toArray());				    				
			    				contourArrayPentagon.add(internalConMat);			    				
		    				}		    				
		    			}// End For Loop
						
						if (MainScreen.DRAW_UI_FRAME) {
							Log.w("JPluginUIBinding", "@@# ContourOctagonArray.size ContourPentagonArray.size, = "+contourArrayOctagon.size()+" "+contourArrayPentagon.size());
						}

						//&&&&&&&&&&&&&&&& Centroid of the inner pentagon &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
						pentagonMoments = new ArrayList<Moments>(contourArrayPentagon.size());
						for (int i = 0; i < contourArrayPentagon.size(); i++) {
							Moments m = Imgproc.moments(contourArrayPentagon.get(i), false);
							pentagonMoments.add(i, m);
						}
					
						if(pentagonMoments.size() > 0){
							Moments p = pentagonMoments.get(0);
							
							// Centroid is m10/m00 and m01/m00, truncated to int; e.g. m00=4000 and
							// m10=1600000 give x=400. The area limit of 2000 keeps m00 away from
							// zero.
							int x = (int) (p.get_m10() / p.get_m00());
							int y = (int) (p.get_m01() / p.get_m00());
							
							Point pentagonCenter = new Point(x,y);
													
							// Centre of the 800x800 warped image, which the ring is read around.
							Point octagonCenter = new Point(400,400);
							
							ArrayList<Point> points = new ArrayList<Point>();
							
							// Angles are offsets from the direction of the centroid, so the bit
							// order follows the inner shape rather than the image's rotation.
							// Because 33.75 and 7.5 are exact in float, the loop makes exactly 40
							// samples, from 33.75 to 326.25 degrees.
							for (float i = 33.75f; i <= 326.25f; i = i + 7.5f) {
								Point point = findTheThirdPointOnTheArc(pentagonCenter, octagonCenter, degreesToRadians(i), false);
								points.add(point);
							}		
							
							StringBuffer binaryCode = new StringBuffer();
								
							for (int i = 0; i < points.size(); i++) {
								Point point = points.get(i);
								// Markers are drawn on rotated, not on imageROI, so they cannot
								// change the sampled values.
								Imgproc.circle(rotated,point, 6, new Scalar(255, 0,0,1));// ******************For viewing points on circle=***************
								double[] pixel =  null;
								// Mat.get takes row then column, hence y before x.
								pixel = imageROI.get((int) point.y,(int) point.x);
								
								// A sample that yields no pixel discards the whole string, and the
								// frame ends with a request for another.
								if(pixel == null){
									binaryCode = null;
									break;
								}else{
									int pixelValue = (int) pixel[0];
									// imageROI holds 0 or 255, so any nonzero value reads as a 1
									// bit.
									if(pixelValue >= 1)
										binaryCode.append("1");
									else
										binaryCode.append("0");
								}						
							}

							if(binaryCode != null){									
								if (MainScreen.DRAW_UI_FRAME) {
									Log.w("Scanned Binary String", "@@# Scanned Binary String = "+binaryCode.toString());
								}								
										
								// The first 4 bits hold the count of ones at odd positions of the remaining bits, the next 4 bits the count at even positions
								String binaryNumberStr = binaryCode.toString();
								// With 40 samples the string splits into two 4-bit counts and a
								// 32-bit payload.
								final String firstEightDigitNo = binaryNumberStr.substring(0,8);
								
								String firstOddNo = firstEightDigitNo.substring(0,4);
								String firstEvenNo = firstEightDigitNo.substring(4,8);
								
								int firstOddDecimal = Integer.parseInt(firstOddNo, 2);
								int firstEvenDecimal = Integer.parseInt(firstEvenNo, 2);

								String remaningBinaryString = binaryNumberStr.substring(8);
								
								int oddNo = 0;
								int evenNo = 0;
								// Positions are counted from 1. Example: counts "0001" and "0001"
								// with a payload whose last two bits are 1 give oddNo=1 at
								// position 31 and evenNo=1 at position 32. Both match, so the ID
								// is 3. A 4-bit count tops out at 15, so a payload with 16 ones on
								// one parity never passes.
								for (int i = 1; i <= remaningBinaryString.length(); i++) {
									String character = remaningBinaryString.substring(i-1,i);
									if(i%2 == 0){ // Even Position									
										if(character.compareTo("0") != 0)
											evenNo++;
									}
									else{
										if(character.compareTo("0") != 0)
											oddNo++;
									}
								}
								if (MainScreen.DRAW_UI_FRAME) {
									Log.w("Number of odd 1's from first 4", "@@# Number of odd 1's from first 4 = "+firstOddDecimal);
									Log.w("Number of odd 1's expected", "@@# Number of odd 1's expected = "+oddNo);
									Log.w("Number of even 1's from second 4", "@@# Number of even 1's from second 4 = "+firstEvenDecimal);
									Log.w("Number of even 1's expected", "@@# Number of even 1's expected = "+evenNo);
									Log.w("remaining scanned binary", "@@# "+remaningBinaryString);
								}
								
								if(firstOddDecimal == oddNo && firstEvenDecimal == evenNo){									
									// A 32-bit payload starting with 1 exceeds int range, so
									// parseInt throws and the catch requests a new frame; a value
									// of 0 is rejected below.
									finalDecimalID = Integer.parseInt(remaningBinaryString, 2);
									
									if(finalDecimalID > 0){									//********************************* HERE WE GOT A VALID MARKER ID **************************								
										 isArNeedOneFrame = false;
										 return "setInternalMarkerName";
									} else{
										if (MainScreen.DRAW_UI_FRAME) {											
											Log.w("@@# Valid Decimal Number", "Valid Decimal Number result = "+finalDecimalID);
										}										
									}
								}else{
									if (MainScreen.DRAW_UI_FRAME) {
										Log.w("@@# Invalid Decimal Number", "Invalid Decimal Number result");
									}									
								}											
							}
						}							
	    			}//end if(isMaskApplicable)  
	    		}//End if(octagonFound)
				
				// Any frame that did not return a positive ID ends here and asks Unity for another
				// camera frame.
				if(isArNeedOneFrame) {
					System.gc();
					return "setNeedsArCameraFrameImage";
				}
				return null;
			}//End if(bm != null) to check bitmap convertation
			
		} catch (Exception e) {
			// Any failure while decoding or analysing, including a null corner or a parse
			// overflow, is treated as "no marker" and another frame is requested.
			System.gc();
			return "setNeedsArCameraFrameImage";
		}
		// Reached when the bytes could not be decoded into a bitmap.
		return "setNeedsArCameraFrameImage";
	}
	
	@Override
	protected void onPostExecute(String result) {
		Log.i("", "@@# onPostExecute() result "+result);
		// Runs on the UI thread after doInBackground. The result names the method on Unity's
		// "MessageReciever" object: either request the next camera frame, or pass on the decoded
		// ID as text.
		if(result.contains("setNeedsArCameraFrameImage")){
			Log.i("", "@@# onPostExecute() setNeedsArCameraFrameImage ");
			UnityPlayer.UnitySendMessage("MessageReciever","setNeedsArCameraFrameImage","");
		}
		if(result.contains("setInternalMarkerName")){
			Log.i("", "@@# onPostExecute() setInternalMarkerName ");
			UnityPlayer.UnitySendMessage("MessageReciever","setInternalMarkerName",""+finalDecimalID);
		}
	}	
}
