/*
 * Shows the stored pages as a list of titles, optionally with a formatted scan time, and lets the
 * user select one row to edit or delete. onCreate applies the saved language, reads the scan-time
 * preference, loads every Page from Realm sorted by ascending timeStamp into historyEntries, and
 * wires a HistoryAdapter, a drag helper and a tap listener to the RecyclerView. Taps toggle
 * adapter.pressedPosition, which onCreateOptionsMenu reads to show or hide the edit and delete
 * actions. Edit launches EnterCode and writes the returned title back in onActivityResult at
 * selectedPosition. Delete removes the matching Realm row, then the list entry at the same index.
 */
package com.galrirex.javie.textline_scanner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MenuCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pages.DeleteFirstPageTransaction;
import app.pages.DeletePageTransaction;
import app.pages.Page;
import app.pages.PageLabel;
import app.pages.RecordDialogs;
import app.ui.listeners.HistoryAdapter;
import app.ui.listeners.ItemDragCallback;

import io.realm.OrderedRealmCollectionImpl;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose callbacks share two pieces of state: historyEntries, and the adapter's
 * pressedPosition, which the touch, menu and result code all read or change.
 */
public class DisplayHistory extends AppCompatActivity

{

    /**
     * Attribute Declarations
     */

    public Toolbar toolbar;
    /**
     * Found in onCreate; the inline touch-helper wiring and the click listener both register
     * directly on it.
     */
    public RecyclerView recyclerView;
    /**
     * Built over historyEntries, so removing an entry from the list and notifying the adapter is
     * all the view needs.
     */
    public HistoryAdapter adapter;

    /**
     * Kept in the same order as the Realm query, ascending timeStamp; the menu code indexes it
     * with adapter.pressedPosition, so the list order and the adapter positions must match.
     */
    public List<PageLabel> historyEntries = new ArrayList<>();
    /**
     * When false, every subtitle is the empty string, and delete switches from date matching to
     * matching by place among rows of the same title.
     */
    public boolean displayScanningTime = false;
    /**
     * Row index handed to the edit screen or being deleted; it stays -1 until edit or delete is
     * chosen, and onActivityResult reads it after the edit screen returns.
     */
    public int selectedPosition = -1;


    /**
     * Handles only RESULT_OK results that carry the request code 12 also used by startEdit. A
     * returned textCodeStr replaces the title of the row at selectedPosition in memory only; no
     * Realm write happens in this method. The row is then redrawn and scrolled into view, and the
     * menu is rebuilt.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ( resultCode != RESULT_OK )
        {
            return;
        }

        if(  requestCode == 12  )
        {
            if ( data.hasExtra( "textCodeStr" ))
            {
                String newTextCode =  data.getExtras().getString( "textCodeStr" );
                if( selectedPosition != -1 )
                {
                    historyEntries.get( selectedPosition ).title = newTextCode;
                    adapter.notifyItemChanged(selectedPosition);

                }
            }
            adapter.notifyItemChanged( selectedPosition );
            recyclerView.scrollToPosition( selectedPosition );

            invalidateOptionsMenu();
        }

    }

    /**
     * Runs setup in a fixed order: restart check, locale, scan-time preference, layout and
     * toolbar, Realm load, then adapter and touch wiring. finish() only marks the activity to
     * close, so the steps after each finish() call here still run.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );


        /**
         * Redirect to MainActivity if the App has been restarted
         */
        if ( savedInstanceState != null  &&
                !String.valueOf( android.os.Process.myPid()).equals( savedInstanceState.getString( "outPID" ) ) )
        {
            Intent intentMainActivity = new Intent ( this, MainActivity.class);
            intentMainActivity.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentMainActivity);
            finish();
        }


        // retrieve preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences( this );

        /**
         * Language Setting (all Activities)
         */
        String appLanguage = sharedPrefs.getString( "key_app_language", "" );

        // The chosen locale becomes the JVM default and is set on the configuration, and the
        // SimpleDateFormat instances below take that default locale.
        Configuration config = getResources().getConfiguration();
        Locale appLocale = new Locale( appLanguage );
        Locale.setDefault( appLocale );
        config.setLocale( appLocale );

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( dm );

        new Resources( getAssets(), dm, config );


        /**
         * Print scanning time setting
         */
        String msKeyPrintTime =
                sharedPrefs.getString( "key_handle_display_scanning_time", "" );
        // The stored value is matched against the two option strings from resources; any other
        // value shows a toast and finishes the activity.
        if ( msKeyPrintTime.equals( getString(R.string.display_scanning_time_str) ) )
        {
            displayScanningTime = true;
        }
        else if ( msKeyPrintTime.equals( getString(R.string.no_display_scanning_time_str) ) )
        {
            displayScanningTime = false;
        }
        else
        {
            // should never be reached, but let's be always safe :-)
            Toast.makeText(this, "Print scanning time (not recognized): re-start App",
                    Toast.LENGTH_LONG).show();
            finish();
        }



        /**
         * Action Bar Specifications
         */
        setContentView( R.layout.activity_display_history );
        toolbar = findViewById(R.id.app_toolbar_00);
        getDelegate().setSupportActionBar( toolbar );

        // The title is cleared here because onCreateOptionsMenu sets it according to the current
        // selection.
        getSupportActionBar().setTitle( null );
        toolbar.setNavigationIcon( R.drawable.ic_arrow_back_black_24dp );


        recyclerView = findViewById( R.id.recyclerview_table_textcode_entry );

        /**
         * Get textCodes with timestamps from realm and store them in the
         * historyEntries object list
         */


        boolean dbIntegrity = true;
        boolean empty = false;

        Realm realm = null;

        try
        {
            realm = Realm.getDefaultInstance();
            // Throws if the instance is not usable. Any exception in this try block is caught
            // below and reported as a read failure.
            realm.checkIfValid();

            // Build the query over all entries, sorted by timeStamp:
            RealmQuery<Page> query = new RealmQuery<Page>( realm, Page.class);
            // This ascending order fixes the row order, and the delete query sorts the same way so
            // that places among rows of equal title line up.
            query.sort( "timeStamp", Sort.ASCENDING );



            OrderedRealmCollectionImpl res_table_textcode = query.findAll();

            if( res_table_textcode.size() == 0 ) {

                empty = true;        /// No results to present
            }
            else
            {
                historyEntries.clear();

                if( displayScanningTime )
                {
                    // Renders the day, month and four-digit year with a 24-hour time inside
                    // brackets. Delete rebuilds this exact string, including the localizeMonth
                    // step, to find the row, so both places must stay identical.
                    SimpleDateFormat myFormat = new SimpleDateFormat( "[dd/MM/yyyy -- HH:mm:ss]");
                    for ( Object item:  res_table_textcode )
                    {
                        Page page = (Page) item;
                        StringBuilder scanningFullTime;
                        if (page.getDateOrNull() == null )
                        {
                            // Pages without a date get this placeholder, and delete compares
                            // against the same placeholder.
                            scanningFullTime = new StringBuilder("[--:--]");
                        }
                        else
                        {
                            scanningFullTime =
                                    RecordDialogs.localizeMonth(new StringBuilder( myFormat.format( page.getDateOrNull())), this );
                        }

                        // Only strings are copied out of each Page, so the PageLabel entries stay
                        // usable after the Realm is closed in finally.
                        historyEntries.add( new PageLabel( page.getTitle(), scanningFullTime.toString() )); // first column is the Title and second the sub title.
                    }
                }
                else
                {
                    for ( Object item:  res_table_textcode )
                    {
                        Page page = (Page) item;

                        // With the scan time hidden the subtitle is empty, and delete relies on
                        // that emptiness.
                        historyEntries.add( new PageLabel( page.getTitle(), "" ));
                    }
                }
            }
        }
        catch ( Exception e )
        {
            // Entries added before the failure stay in historyEntries.
            dbIntegrity = false;
        }
        finally
        {
            // Closing in finally releases the instance on both the success and the failure path.
            if ( realm != null ) realm.close();
        }

        Toast toast;
        /**
         * Error feedback to user
         */
        if ( !dbIntegrity )
        {
            // Both error branches finish the activity, but setup continues below with whatever the
            // list holds.
            toast =  Toast.makeText(getApplicationContext(),"DH.rHTA.01: Database could not be read. Please exit and re-start your App", Toast.LENGTH_LONG);
            toast.show();
            finish();
        }
        else if( empty )
        {
            toast =  Toast.makeText(getApplicationContext(), getString( R.string.dh_rhta_history_empty_str ), Toast.LENGTH_SHORT);
            toast.show();
            finish();
        }

        // 2. set up the adapter
        adapter =
                new HistoryAdapter( historyEntries );


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getApplicationContext(),
                LinearLayoutManager.VERTICAL
        );

        recyclerView.addItemDecoration(dividerItemDecoration );

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));



        // The callback gets the adapter, so drag handling works on the same adapter that shows
        // historyEntries.
        ItemDragCallback callback = new ItemDragCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);

        // attach the touch helper to the RecyclerView, detaching it from a previous one first
        RecyclerView currentView = helper.mRecyclerView;
        if ( currentView != recyclerView )
        {
            if ( currentView != null )
            {
                currentView.removeItemDecoration( helper );
                RecyclerView.OnItemTouchListener helperTouchListener = helper.mOnItemTouchListener;
                currentView.mOnItemTouchListeners.remove( helperTouchListener );
                if ( currentView.mInterceptingOnItemTouchListener == helperTouchListener )
                {
                    currentView.mInterceptingOnItemTouchListener = null;
                }
                List<RecyclerView.OnChildAttachStateChangeListener> attachListeners = helper.mRecyclerView.mOnChildAttachStateListeners;
                if ( attachListeners != null )
                {
                    attachListeners.remove( helper );
                }
                for ( int i = helper.mRecoverAnimations.size() - 1; i >= 0; i-- )
                {
                    ItemTouchHelper.RecoverAnimation recoverAnimation = helper.mRecoverAnimations.get( 0 );
                    recoverAnimation.mValueAnimator.cancel();
                    helper.mCallback.clearView( helper.mRecyclerView, recoverAnimation.mViewHolder );
                }
                // After detaching, no recover animation or selected holder may point at the old
                // view.
                helper.mRecoverAnimations.clear();
                helper.mSelected = null;
                helper.mActivePointerId = -1;
                VelocityTracker velocityTracker = helper.mVelocityTracker;
                if ( velocityTracker != null )
                {
                    velocityTracker.recycle();
                    helper.mVelocityTracker = null;
                }
                ItemTouchHelper.ItemTouchHelperGestureListener gestureListener = helper.mItemTouchHelperGestureListener;
                if ( gestureListener != null )
                {
                    gestureListener.mShouldReactToLongPress = false;
                    helper.mItemTouchHelperGestureListener = null;
                }
                if ( helper.mGestureDetector != null )
                {
                    helper.mGestureDetector = null;
                }
            }
            helper.mRecyclerView = recyclerView;
            if ( recyclerView != null )
            {
                Resources resources = recyclerView.getResources();
                // Both swipe velocity limits come from dimension resources, so they scale with
                // screen density.
                helper.mSwipeEscapeVelocity = resources.getDimension( R.dimen.item_touch_helper_swipe_escape_velocity );
                helper.mMaxSwipeVelocity = resources.getDimension( R.dimen.item_touch_helper_swipe_escape_max_velocity );
                // The touch slop comes from the view's context, which fixes how far a finger must
                // move before a drag starts.
                helper.mSlop = ViewConfiguration.get( helper.mRecyclerView.getContext() ).getScaledTouchSlop();
                // The helper is added as a decoration, a touch listener and a child-attach
                // listener, the same three roles that are removed from a previous view above.
                helper.mRecyclerView.addItemDecoration( helper );
                RecyclerView.OnItemTouchListener helperTouchListener = helper.mOnItemTouchListener;
                helper.mRecyclerView.mOnItemTouchListeners.add( helperTouchListener );
                if ( helper.mRecyclerView.mOnChildAttachStateListeners == null )
                {
                    helper.mRecyclerView.mOnChildAttachStateListeners = new ArrayList<>();
                }
                helper.mRecyclerView.mOnChildAttachStateListeners.add( helper );
                // A new gesture listener and detector are built on each attach, so long-press
                // handling starts from a fresh state.
                helper.mItemTouchHelperGestureListener = helper.new ItemTouchHelperGestureListener();
                helper.mGestureDetector = new GestureDetectorCompat( helper.mRecyclerView.getContext(), helper.mItemTouchHelperGestureListener );
            }
        }




        // 4. Set OnItemClickListener to RecyclerView
        recyclerView.mOnItemTouchListeners
                .add(
                        // 5. implement ItemClickListener
                        new ItemClickListener(DisplayHistory.this,
                                recyclerView,
                                new OnItemSelectListener()
                                {
                                    // Tapping the selected row clears the selection to -1, and
                                    // tapping another row selects it. For example, with
                                    // pressedPosition 2, a tap on row 5 sets it to 5 and redraws
                                    // rows 5 and 2; a second tap on row 5 sets it to -1.
                                    // invalidateOptionsMenu makes onCreateOptionsMenu show or hide
                                    // edit and delete.
                                    @Override
                                    public void onItemClick( View view, int position )
                                    {
                                        // toggle the selection of the tapped item
                                        int previousPosition = adapter.pressedPosition;
                                        adapter.pressedPosition = previousPosition == position ? -1 : position;
                                        invalidateOptionsMenu();
                                        adapter.notifyItemChanged( adapter.pressedPosition );
                                        adapter.notifyItemChanged( previousPosition );
                                    }

                                    // Both branches set pressedPosition to -1 and redraw the
                                    // previously selected row, so a long press on any row clears
                                    // the selection.
                                    @Override
                                    public void onItemLongClick( View view, int position )
                                    {
                                        // a long press clears the selection
                                        int previousPosition = adapter.pressedPosition;
                                        if ( previousPosition == position )
                                        {
                                            adapter.pressedPosition = -1;
                                            adapter.notifyItemChanged( previousPosition );
                                        }
                                        else
                                        {
                                            adapter.pressedPosition = -1;
                                            adapter.notifyItemChanged( previousPosition );
                                        }
                                        invalidateOptionsMenu();
                                    }
                                })
                );
    }


    /**
     * Edit and delete are visible only while a row is selected; the toolbar title is shown only
     * when nothing is selected.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu( menu );

        getMenuInflater().inflate( R.menu.menu_03, menu );
        MenuCompat.setGroupDividerEnabled( menu, true );

        MenuItem edit = menu.findItem( R.id.menu_03_edit );
        MenuItem delete = menu.findItem( R.id.menu_03_delete );

        if ( adapter.pressedPosition == -1 )
        {
            edit.setVisible(false);
            delete.setVisible(false);

            // update title
            toolbar.setTitle( getString( R.string.dh_ocop_toolbar_title_str ) );
        }
        else
        {
            edit.setVisible(true);
            delete.setVisible(true);

            toolbar.setTitle( "" );
        }

        return true;
    }

    /**
     * Always returns true, so every item, including unknown ones, counts as handled here.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch ( item.getItemId() )
        {
            case R.id.menu_03_edit :
            {
                // Copied into selectedPosition because the result arrives later in
                // onActivityResult, which writes the new title at that index.
                selectedPosition = adapter.pressedPosition ;

                String titleToEdit =
                        historyEntries.get( selectedPosition ).title;
                String dateToEdit =
                        historyEntries.get( selectedPosition ).subtitle;
                // Passes the displayed subtitle, not the raw timestamp, so with the scan time
                // hidden the edit screen receives an empty string.
                startEdit( titleToEdit, dateToEdit );
                break;
            }

            case R.id.menu_03_delete : {

                // Rows are found in the database by title. The displayed subtitle (or, with scan
                // time hidden, the row's place) is used only to tell apart rows sharing that title.
                selectedPosition = adapter.pressedPosition ;
                String titleToDelete =
                        historyEntries.get( selectedPosition ).title;
                String dateToDelete =
                        historyEntries.get( selectedPosition ).subtitle;

                boolean dbIntegrity = true;
                Toast toast;


                /**
                 * Delete item from realmDb
                 */
                Realm realm = null;


                try
                {
                    realm = Realm.getDefaultInstance();

                    realm.checkIfValid();

                    RealmQuery<Page>  query =
                            new RealmQuery<>( realm, Page.class );

                    query.equalTo( "textCode", titleToDelete );
                    // the list's order, so that hidden times still tell the rows of a code apart
                    query.sort( "timeStamp", Sort.ASCENDING );

                    RealmResults res = query.findAll();

                    // No Realm row with this title means the list and the database disagree, which
                    // is reported as a sync problem.
                    if ( res.size() == 0 )
                    {
                        dbIntegrity = false;
                    }
                    else if ( res.size() == 1)
                    {
                        // A single match is deleted without comparing dates.
                        realm.executeTransaction(
                                new DeleteFirstPageTransaction( res )
                        );
                    }
                    else  // more than one result, we have to find the
                        // one with the correct timeStamp in String representation
                    {
                        // Only the first row whose formatted date equals the displayed subtitle is
                        // deleted. Any other rows with the same title stay. With scan time hidden
                        // the subtitle is empty: the row is then the one at the selected row's
                        // place among the list's rows of that title.
                        boolean found = false;
                        // Counts rows above the selection that have the same title. For example,
                        // with titles A, B, A, A and row 3 selected, the count is 2; the
                        // post-decrement test then fails on the first and second A rows from Realm
                        // and succeeds on the third, which is deleted.
                        int sameTitleBefore = 0;
                        for ( int k = 0; k < selectedPosition; k++ )
                            if ( historyEntries.get( k ).title.equals( titleToDelete ) ) sameTitleBefore++;
                        SimpleDateFormat myFormat = new SimpleDateFormat("[dd/MM/yyyy -- HH:mm:ss]");
                        for ( Object entry:  res )
                        {
                            Page page = (Page) entry;
                            Date d  = page.getDateOrNull();
                            // Builds exactly the subtitle string that onCreate showed for this
                            // page, so a string compare can find it.
                            String stringDate = d == null ? "[--:--]" : RecordDialogs.localizeMonth(new StringBuilder(myFormat.format(d)), this).toString();


                            if ( dateToDelete.isEmpty() ? sameTitleBefore-- == 0 : stringDate.equals( dateToDelete )) {

                                realm.executeTransaction(
                                        new DeletePageTransaction( page )   // delete in Database
                                );

                                found = true;
                                break;
                            }
                        }

                        // If no row matched, nothing was deleted and the failure path runs.
                        if ( !found )
                        {
                            dbIntegrity = false;
                        }
                    }

                }
                catch (Exception e )
                {
                    // A failing transaction also lands here, and the list is left unchanged.
                    dbIntegrity = false;
                }
                finally
                {
                    if ( realm != null ) realm.close();
                }

                /**
                 * Error feedback to user and exit
                 */
                if ( !dbIntegrity ) {
                    // On failure the activity finishes, and the break skips the list removal
                    // below.
                    toast =  Toast.makeText(getApplicationContext(),"DH.dI.00 Database sync problem.\nTry again or Re-start App.", Toast.LENGTH_LONG);
                    toast.show();
                    finish();
                    break;
                }

                /**
                 * Delete item from list and corresponding view item
                 */
                historyEntries.remove( selectedPosition );
                // Tells the adapter's observers that the whole data set changed, so every visible
                // row is bound again.
                adapter.mObservable.notifyChanged();
                if( adapter.getItemCount() == 0 )
                {
                    // With no rows left, the selection is cleared so that the menu hides edit and
                    // delete.
                    adapter.pressedPosition = -1;

                    invalidateOptionsMenu();
                }


                /**
                 * Update toolbar and menu
                 */
                invalidateOptionsMenu();



                /**
                 * User feedback, finishing...
                 */
                toast =  Toast.makeText(getApplicationContext(), getString( R.string.dh_di_deleted_item_str ), Toast.LENGTH_SHORT);
                toast.show();

                // The deleted index no longer points at the same row, so the selection is reset.
                adapter.pressedPosition = -1;
                break;
            }

            // Reached from the back arrow that onCreate sets as the toolbar's navigation icon.
            case android.R.id.home :

                finish();
                break;

            default:
                break;
        }


        return true;
    }



    /**
     * Put the current process id (the Pid) to the out bundle.
     */
    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState( outState );
        // Paired with the check at the start of onCreate, which compares this saved id with the
        // current process id.
        outState.putString( "outPID", String.valueOf ( android.os.Process.myPid() ));
    }

    /**
     * Opens EnterCode in edit mode with the row's title and its displayed time string. The result
     * comes back to onActivityResult under request code 12.
     */
    public final void startEdit (String textCode, String date)
    {
        Intent intentEditMain = new Intent( this, EnterCode.class );

        intentEditMain.putExtra( "type_of_edit", "EDIT_CODE");
        intentEditMain.putExtra( "textCodeStr", textCode );
        intentEditMain.putExtra( "timeStampStr", date );

        startActivityForResult( intentEditMain, 12 );

    }

    /**
     * RecyclerView Item click listener
     * 1. check if item is longPressed
     */
    public class  ItemClickListener
            implements RecyclerView.OnItemTouchListener
    {

        /**
         * Receives the tap and long-press callbacks; both triggers check it for null before
         * calling.
         */
        public OnItemSelectListener listener;

        /**
         * Detects long presses through its own callback, and through onSingleTapUp it confirms
         * single taps for onInterceptTouchEvent.
         */
        public GestureDetector gestureDetector;



        /**
         * onSingleTapUp returning true makes gestureDetector.onTouchEvent return true on the up
         * event of a tap, and onInterceptTouchEvent uses that as its tap test.
         */
        public ItemClickListener ( DisplayHistory context,
                                   RecyclerView recyclerView,
                                   OnItemSelectListener listener)
        {


            this.listener = listener;

            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener()
                    {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e)
                        {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e)
                        {
                            // The child under the press is mapped to its adapter position, which
                            // can be RecyclerView.NO_POSITION while a layout is pending.
                            android.view.View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                            // check if item is not null and a listener is set
                            if (child != null && listener != null )
                            {
                                listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                            }
                        }
                    });


        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event)
        {
            // Events are fed to the gesture detector only while a child is under the finger and a
            // listener is set, because && stops at the first false test; events over empty space
            // skip the detector.
            android.view.View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());

            // check if item is not null, a listener is set and the gesture is a tap
            if (    childView != null && listener != null &&
                    gestureDetector.onTouchEvent(event)    )
            {
                listener.onItemClick(childView,
                        recyclerView.getChildAdapterPosition(childView));
            }

            return false;
        }

        /**
         * Left empty: RecyclerView sends onTouchEvent only to a listener that intercepted, and
         * this one never does.
         */
        @Override
        public void onTouchEvent(RecyclerView recyclerView,
                                 MotionEvent event) {

        }

        /**
         * Nothing to do, because this listener keeps no gesture state of its own.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    } // end  ItemClickListener

    // 3. create click interface


    public interface OnItemSelectListener
    {
        /**
         * Called with the tapped child and its adapter position.
         */
        void onItemClick( View view, int position );

        /**
         * Called from the detector's long-press callback with the pressed child's adapter
         * position.
         */
        void onItemLongClick( View view, int position );
    }


}
