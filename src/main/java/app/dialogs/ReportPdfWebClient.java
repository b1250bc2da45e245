/*
 * Once the WebView finishes loading the day report, prints it to a PDF named after the day view's
 * current date and opens that PDF in a viewer app. The path, the external files directory plus
 * "/PDF/<date>_Report.pdf", is built twice: once as the printer's output and again inside the
 * onText callback to find the file for the viewer. Both expressions must stay in step. The viewer
 * choice prefers Adobe Reader, then Google's PDF viewer, then any app handling PDFs, and a missing
 * viewer surfaces as an alert on the day view.
 */
package app.dialogs;

import app.support.PdfPrinter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.apps.ips.classplanner2.IndividualDayView;
import com.apps.ips.classplanner2.R;

import java.io.File;

					    public class ReportPdfWebClient extends WebViewClient
					    {
					    	private final IndividualDayView dayView;
					    	
					    	private final WebView webView;
					    	
					    	public ReportPdfWebClient(final IndividualDayView dayView, final WebView webView)
					    	{
					    		this.dayView = dayView;
					    		this.webView = webView;
					    	}
					    	
						    /**
						     * This overload takes a WebResourceRequest and is only called on API
						     * 24 and later. Returning false keeps each navigation inside the
						     * WebView.
						     */
						    @Override
							public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
							{
							    return false;
							}   
						    
						    @Override
						    public void onPageFinished(WebView view, String url)
						    {			
						    	// For example, currentDateText "2-14" gives "/PDF/2-14_Report.pdf"
						    	// under the external files directory.
						    	PdfPrinter.print(dayView, webView, dayView.getExternalFilesDir(null),
						    					                      "/PDF/" + dayView.currentDateText + "_Report.pdf",
						    					                      false,
						    					                      new TextCallback()
						    					            		  {
						    						    	  				@Override
						    						    	  				public void onText(String text)
						    						    	  				{
						    						    	  					// Rebuilt from the same fields as the output path.
						    						    	  					// If currentDateText changes before this callback
						    						    	  					// runs, the viewer is given a different file.
						    						    	  					File htmlFile = new File(dayView.getExternalFilesDir(null) + "/PDF/" + dayView.currentDateText + "_Report.pdf");						
						    						    	  		
						    						    	      				//create an intent to allow user access to this file
						    						        	                Uri path = FileProvider.getUriForFile(dayView, dayView.getApplicationContext().getPackageName() + ".provider", htmlFile);
						    						        	 
						    						        	                //get list of PDF viewer apps
						    						        	                dayView.hasAdobeReader = false;
						    						        	                dayView.hasGooglePdfViewer = false;
						    						         	           
						    						        	                // Both flags are cleared and set again on each
						    						        	                // print. Each lookup throws NameNotFoundException
						    						        	                // when its app is missing, which leaves the flag
						    						        	                // false.
						    						        	                try                
						    						        	                {         
						    						        	                	dayView.getPackageManager().getApplicationInfo("com.adobe.reader", 0);        
						    						        	                	dayView.hasAdobeReader = true;
						    						        	                }            
						    						        	                catch (PackageManager.NameNotFoundException e) { }  
						    						        	    				  
						    						        	                try                
						    						        	                {         
						    						        	                	dayView.getPackageManager().getApplicationInfo("com.google.android.apps.pdfviewer", 0);        
						    						        	                	dayView.hasGooglePdfViewer = true;
						    						        	                }            
						    						        	                catch (PackageManager.NameNotFoundException e) { }  
						    						        	                
						    						        	                //start intent to show this doc
						    						        	                Intent target = new Intent(Intent.ACTION_VIEW);
						    						        	                target.setDataAndType(path,"application/pdf");
						    						        	                // Adobe Reader is pinned even when Google's viewer
						    						        	                // is also present. With neither installed, no
						    						        	                // package is set and the system may pick any PDF
						    						        	                // handler.
						    						        	                if (dayView.hasAdobeReader) target.setPackage("com.adobe.reader");
						    						        	                else if (dayView.hasGooglePdfViewer) target.setPackage("com.google.android.apps.pdfviewer");
						    						        	                // Grants the launched viewer read access to the
						    						        	                // content URI; without it the viewer cannot open the
						    						        	                // provider's file.
						    						        	                target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						    						        	 
						    						        	                try
						    						        	                {
						    						        	                	dayView.startActivity(target);
						    						        	                }
						    						        	                catch (ActivityNotFoundException e)
						    						        	                {
						    						        	                	// ActivityNotFoundException means no app matched the
						    						        	                	// intent, so the day view shows its alert instead of
						    						        	                	// crashing.
						    						        	                	dayView.showAlert(dayView.getString(R.string.Alert), dayView.getString(R.string.NoPdfViewer));
						    						        	                }
						    						    	  				}
						    							        	                 
						    							        	        // Completion needs no handling, since all the work
						    							        	        // happens in onText.
						    							        	        @Override
						    							        	        public void onDone()
						    							        	        {
						    							        	        }
						    					            		  });
						    }
						}
