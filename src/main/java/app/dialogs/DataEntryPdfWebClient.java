/*
 * Once the WebView finishes loading the data-entry page, prints it to a PDF under the app's
 * external files directory and opens that PDF in a viewer app. The constructor takes the activity,
 * the loaded WebView, the base name used to build the printer's output path, and the File handed
 * to the viewer. The output path and pdfFile are built separately, so they must name the same file
 * for the printed document to open. The viewer is chosen and launched inside the onText callback
 * given to the printer.
 */
package app.dialogs;

import app.support.PdfPrinter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.apps.ips.classplanner2.DataEntry;
import com.apps.ips.classplanner2.R;

import java.io.File;

					public class DataEntryPdfWebClient extends WebViewClient
					{					
						private final DataEntry entry;
						private final WebView webView;
						
						private final String fileName;
						private final File pdfFile;
						
						public DataEntryPdfWebClient(final DataEntry entry, final WebView webView, final String fileName, final File pdfFile)
						{
							this.entry = entry;
							this.webView = webView;
							this.fileName = fileName;
							this.pdfFile = pdfFile;
						}
						
					    /**
					     * Returning false lets the WebView load every URL itself instead of
					     * passing links to another app.
					     */
					    @Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
						    return false;
						}   
					    
					    @Override
					    public void onPageFinished(WebView view, String url)
					    {
					    	// The output path adds the entry's display date to the name. For
					    	// example, name "Week" and date "3-4" give "/PDF/Week - 3-4.pdf" under
					    	// the external files directory.
					    	PdfPrinter.print(entry, webView, entry.getExternalFilesDir(null),
					    					            "/PDF/" + fileName + " - " + entry.dateToDisplay + ".pdf",
					    					            false, 
					    					            new TextCallback() {
					    						           	@Override
					    						           	public void onText(String text)
					    						           	{   		
					    						               	// The authority is the package name plus
					    						               	// ".provider". The file must lie in a path that
					    						               	// provider shares, otherwise getUriForFile throws
					    						               	// IllegalArgumentException.
					    						               	Uri path = FileProvider.getUriForFile(entry, 
					    						               		entry.getApplicationContext().getPackageName() + ".provider", 
					    						               		pdfFile);
					    						               
					    						               	//determine if we have a PDF reader
					    						               	entry.hasAdobeReader = false;
					    								        entry.hasGooglePdfViewer = false;
					    								           
					    								        // Each lookup throws NameNotFoundException when the
					    								        // app is missing, which leaves its flag false. The
					    								        // flags are reset just above, so a true value from
					    								        // an earlier run cannot carry over.
					    								        try                
					    								        {         
					    								        	entry.getPackageManager().getApplicationInfo("com.adobe.reader", 0);        
					    								        	entry.hasAdobeReader = true;
					    								        }            
					    						                catch (PackageManager.NameNotFoundException e) { }  
					    								           
					    							            try                
					    							            {         
					    							            	entry.getPackageManager().getApplicationInfo("com.google.android.apps.pdfviewer", 0);        
					    							            	entry.hasGooglePdfViewer = true;
					    							            }            
					    							            catch (PackageManager.NameNotFoundException e) { }  
					    							       
					    							            //create an intent for opening this
					    						               	Intent target = new Intent(Intent.ACTION_VIEW);
					    						               	// Adobe Reader is pinned when present, even if
					    						               	// Google's viewer is also installed. With neither
					    						               	// installed, no package is set, so any app that
					    						               	// handles application/pdf may open the file.
					    						               	target.setDataAndType(path,"application/pdf");
					    						                   
					    						               	//use acrobat reader if available
					    						               	if (entry.hasAdobeReader) target.setPackage("com.adobe.reader");
					    													   
					    						               	//otherwise use Google's PDF viewer if available
					    											else if (entry.hasGooglePdfViewer) target.setPackage("com.google.android.apps.pdfviewer");
					    													   
					    											// The read grant lets the launched viewer open the
					    											// provider's content URI. setFlags replaces any
					    											// flags already on the intent.
					    											target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					    									        							        	
					    									        try
					    									        {
					    									        	entry.startActivity(target);
					    									        }
					    									        catch (ActivityNotFoundException e)
					    									        {
					    									        	// No activity matched the intent, so the user gets
					    									        	// an alert instead of a crash.
					    									        	entry.showMessageDialog(entry.getString(R.string.Alert), entry.getString(R.string.NoPdfViewer));
					    									        }
					    								        }

					    											// Completion needs no handling, because the viewer
					    											// is launched from onText.
					    											@Override
					    											public void onDone()
					    											{
					    											}           							
					    						       }   );					    	
					    }
					}
