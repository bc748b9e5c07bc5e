/*
 * Runs a type-ahead search screen. Each non-empty edit of the search box clears the results and
 * queries the server in stages: first products, then modules, then sub modules, asking for ten
 * rows per page and showing all rows in one RecyclerView. A text watcher resets the state through
 * reinitializeFetch and starts the first page with fetchNextPage. fetchData sends the request that
 * createRequest builds and reports back through a DataFetchListener, whose callbacks decide
 * whether to advance the stage with switchSearchType, enable paging or show the "no items" text.
 * Scrolling near the end runs the load-more callback that setScrollListener installs, which
 * appends a null loader row and fetches the next page of the current stage, with the adapter's
 * isLoading flag gating new fetches. Tapping a row passes its type and ids to the
 * SearchDialogListener.
 */
package com.mobile.bnperks.fragments.DialogFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.OnLoadMoreListener;
import com.mobile.bnperks.interfaces.SearchDialogListener;
import com.mobile.bnperks.models.SearchDataModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context and listener come from create, not from fragment arguments, so both are set only on
 * instances made through create.
 */
public class SearchFragment extends Fragment {

    private static final String TAG = "#searchSeaDiaFrag";

    /**
     * Used to inflate rows, build the JSONHandler and ImageLoader, show toasts and look up the
     * input method service; only create sets it.
     */
    private Context context;

    private RecyclerView recyclerView;
    /**
     * Model of the row being bound; onBindViewHolder overwrites it for each position, so it only
     * holds a meaningful value during a bind.
     */
    SearchDataModel searchDataModel;
    private ImageView imgCross;
    /**
     * Scratch values for onBindViewHolder: the full product description and the part of it shown
     * as the offer.
     */
    String productDesc, offer;
    private SearchDialogListener listener;
    private ProgressBar proBar;
    private TextView tvNoItemsAvailable;
    private EditText etSearch;
    JSONHandler jsonHandler;

    ImageLoader imageLoader;
    private SearchAdapter searchAdapter;
    /**
     * Result rows of the current query across all stages, where a null entry is a loader row;
     * reinitializeFetch clears it.
     */
    private ArrayList<SearchDataModel> list = new ArrayList<>();
    /**
     * Trimmed box text from the last afterTextChanged; scroll fetches reuse it as the keyword.
     */
    String trimmedText;

    /**
     * Trimmed box text as of onTextChanged; the DONE handler and afterTextChanged read it to tell
     * whether the query is empty.
     */
    private String searchString = "";

    /**
     * Current search stage: 1 products, 2 modules, 3 sub modules, -1 none. createRequest picks the
     * action from it and sends nothing for -1; reinitializeFetch sets it back to 1.
     */
    private int TYPE_STATUS = -1;

    /**
     * View types shared by getItemViewType and onCreateViewHolder.
     */
    private final int LOADER_VIEW = 1;
    private final int PRODUCT_VIEW = 2;
    private final int MODULE_VIEW = 3;
    private final int SUB_MOUDLE_VIEW = 4;

    /**
     * offset is the paging offset sent to the server; it rises by 10 per non-empty page and is
     * zeroed on each stage switch. times counts stage switches in one query, and the delayed
     * empty-page step only switches while it is below 3. counted counts sub-module requests since
     * the last reset. dataCount is the size of the last non-empty page, duplicates included.
     */
    private int times = 0, offset = 0, counted = 0, dataCount;
    /**
     * isMoreAvailable turns false on an empty page and true on a non-empty one. datanull is set
     * once a sub-module request has been out 100 ms or the last page was empty; it gates the "no
     * items" text and the hiding of the progress bar.
     */
    private boolean isMoreAvailable = true, switched = false, datanull = false;
    private View rootview;
    /**
     * Runs the delayed next-stage steps posted for empty pages; reinitializeFetch clears its
     * queue, so a new query drops steps left over from the old one.
     */
    private final Handler stepHandler = new Handler();

    /**
     * Result callback of fetchData: true after a page is parsed, empty or not, and false on a
     * failed request or a JSON error. For an empty page it can fire twice, the second time from
     * the delayed step when counted is above 1.
     */
    private interface DataFetchListener {
        void dataFetched(boolean hasFetched);
    }

    /**
     * Makes a fresh fragment and gives it the context and listener; the instance it is called on
     * is not changed, so any instance can serve as the factory.
     */
    public SearchFragment create(Context context, SearchDialogListener l) {
        SearchFragment f = new SearchFragment();
        f.context = context;
        f.listener = l;
        return f;
    }



    /**
     * Inflates the search layout and wires it up. etSearch must be found before initialization(),
     * which attaches listeners to it. The JSONHandler is created afterwards, which works because
     * it is only used once the text changes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.layout_search_dialog, container, false);




         Log.e(TAG, "onCreateView() is invoked...");
        KeyboardHideController keyboardHideController =new KeyboardHideController(getActivity(),rootview.findViewById(R.id.ll_parent));
        etSearch = (EditText) rootview.findViewById(R.id.et_search);
        initialization();
        createjsonhandler();
        return rootview;
    }

    private void createjsonhandler() {
         jsonHandler = new JSONHandler(context);

    }

    /**
     * Finds the views and attaches all listeners. The layout manager has to be set before the
     * SearchAdapter is built, because the adapter constructor reads it from recyclerView to drive
     * its scroll check.
     */
    private void initialization() {
        Log.d(TAG, "initialization() is called");
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);




        searchAdapter = new SearchAdapter();
        recyclerView.setAdapter(searchAdapter);

        imgCross = (ImageView) rootview.findViewById(R.id.img_cross);
        // Clearing the text fires the text watcher, which then resets the results.
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                imgCross.setVisibility(View.GONE);
            }
        });
        // DONE only hides the keyboard and, for an empty query, shows a hint. Fetching is driven
        // by the text watcher, not by this key.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The soft input mode is forced visible for any action, then switched to hidden
                // when the action is DONE.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (searchString.equals("")) {
                        Toast.makeText(context, "Type some valid value...", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        Log.d(TAG, "searcgAdapter.isLoading is : " + searchAdapter.isLoading);
                        return true;
                    }
                }
                // Other actions are not consumed, so the editor's default handling still runs.
                return false;
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == etSearch) {
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which
                        // the focus-loss branch below does.
                        imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                }
            }
        });
        // Every change restarts the search from the product stage with no delay between
        // keystrokes, so each edit resets state and sends a fresh first request.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Log.d(TAG, "######################### before text changed###########################" + i3 + " " + i + " " + charSequence + " " + i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Log.d(TAG, "######################### on text changed###########################");
                // Trimming means a query of only spaces counts as empty.
                searchString = charSequence.toString().trim();
                // A new query starts with no stage switches counted.
                times = 0;
                if (!(searchString.length() == 0)) {
                    if (imgCross.getVisibility() == View.GONE) {
                        imgCross.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgCross.setVisibility(View.GONE);
                    Log.d(TAG, "---------searchString was empty");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                trimmedText = editable.toString().trim();
                Log.d(TAG, "######################### after text changed##########################  " + editable);
                // An empty box only clears old results; the bar is hidden because no request is
                // sent.
                if (searchString.isEmpty()) {
                    reinitializeFetch();
                    proBar.setVisibility(View.INVISIBLE);
                } else {
                    // The reset sets TYPE_STATUS to 1 and clears isLoading, so fetchNextPage is
                    // not blocked and asks for products at offset 0.
                    reinitializeFetch();
                    fetchNextPage(trimmedText);
                }
            }
        });
        Log.d(TAG, "etSearch text watcher set");
        tvNoItemsAvailable = (TextView) rootview.findViewById(R.id.tv_no_items_available);
        proBar = (ProgressBar) rootview.findViewById(R.id.pro_bar);
    }
    /**
     * Fetches the next page of the current stage unless the adapter is already loading, then
     * decides from the reply what happens next. Example: a query whose product page returns 4 rows
     * leaves dataCount at 4, which is under 10, so the stage moves to modules; the next load-more
     * then asks for modules at offset 0.
     */
    public void fetchNextPage(final String text) {
        if (!searchAdapter.isLoading) {
            proBar.setVisibility(View.VISIBLE);
            Log.d(TAG, "proBar is visible");
            fetchData(text, new DataFetchListener() {
                @Override
                public void dataFetched(boolean hasFetched) {
                    // While datanull is set, the bar stays up here while the delayed step moves on
                    // to the next stage. An exhausted sub-module stage with no rows, or the
                    // no-request path in fetchData, hides it later.
                    if(!datanull)
                    proBar.setVisibility(View.GONE);

                    Log.d(TAG, "proBar is Gone");
                    // When hasFetched is false, nothing below runs.
                    if (hasFetched) {
                        if(isMoreAvailable) {
                            // A short page means this search type is exhausted, so move on to the next one
                            if((dataCount>0) && (dataCount<10)){
                                Log.d(TAG,"count was < 10");

                                // The sub-module stage is the last one, so a short page there
                                // causes no switch.
                                if(TYPE_STATUS != 3){

                                        switchSearchType(TYPE_STATUS);


                                }
                            }
                            searchAdapter.notifyDataSetChanged();
                            searchAdapter.setLoaded();
                            // Enables load-more so that scrolling fetches the next page, or the
                            // first page of the newly chosen stage.
                            setScrollListener(true);
                        }
                        else {    if(TYPE_STATUS != 3){
                            // An empty page before the last stage keeps paging enabled; the step
                            // that fetchData posted moves to the next stage 100 ms later.
                            Log.e(TAG,"typestatus2"+TYPE_STATUS);
                            setScrollListener(true);
                        }else {
                            // At the last stage an empty page ends the query. The "no items" text
                            // shows only if no stage produced a row and datanull is set.
                            if (list.size() == 0) {
                                if (datanull) {
                                    proBar.setVisibility(View.INVISIBLE);
                                    tvNoItemsAvailable.setVisibility(View.VISIBLE);
                                }

                                else {
                                    tvNoItemsAvailable.setVisibility(View.INVISIBLE);

                                }
                            }
                            // Removing the load-more callback stops further paging for this query.
                            setScrollListener(false);
                        }


                            searchAdapter.notifyDataSetChanged();
                            searchAdapter.setLoaded();
                    }
                    }
                }
            }, TYPE_STATUS);
        }
    }

    // Steps the search from products (1) to modules (2) to sub modules (3), then stops (-1)
    private void switchSearchType(int type_status) {
        Log.d(TAG,"switchSearchType() is called for : ");
        switch (type_status) {
            case 1: {
                TYPE_STATUS = 2;
                offset = 0;
                // Only the product and module cases raise times.
                times++;
                switched = true;

                Log.d(TAG,"TYPE_PRODUCT");
                break;
            }
            case 2: {
                TYPE_STATUS = 3;
                offset = 0;
                switched = true;
                times++;
                Log.d(TAG,"TYPE_MODULE");
                break;
            }
            // Stage 3 and any other value end the search: createRequest returns null for -1, so
            // the next fetch sends nothing.
            default: {
                TYPE_STATUS = -1;
                offset=0;



                Log.d(TAG,"default");
                break;
            }
        }
    }


    /**
     * Builds and sends one page request for the given stage, merges the rows into list and calls
     * the listener. The TYPE_STATUS parameter shadows the field; the delayed step below reads the
     * field, which may have moved on by then.
     */
    private void fetchData(final String searchString, final DataFetchListener listener, final int TYPE_STATUS) {
        Log.e(TAG, "---------------fetchData() is called--------------"+TYPE_STATUS);

        // A sub-module request raises counted and sets datanull 100 ms after it starts, whatever
        // the reply.
        if(TYPE_STATUS==3){
            counted++;
            // This uses its own Handler, so reinitializeFetch's clearing of stepHandler does not
            // cancel it.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    datanull=true;
                }
            }, 100);

        }
        JSONObject jsonObject = createRequest(searchString,TYPE_STATUS);
        if (jsonObject != null) {
            jsonHandler.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean state, JSONObject responce) {
                    Log.e(TAG, "@@@@@@@@@@@response is : " + responce);
                    Log.e("alexsearchrespon", ""+responce);
                    Log.e(TAG, "and success is : " + ( state));
                    // A failed request or a null body reports false.
                    if (state  && responce != null) {
                        try {
                            // getJSONArray throws JSONException when "data" is missing or is not
                            // an array; that lands in the catch and reports false.
                            JSONArray jsonArray = responce.getJSONArray("data");
                            Log.e("alexsearchresponarr", ""+jsonArray);
                            if(jsonArray.length()>0)
                            datanull=false;
                            // An empty page means the current stage is exhausted. It schedules a
                            // move to the next stage and still reports true right away below.
                            if(jsonArray.length()==0){
                                isMoreAvailable = false;
                                datanull=true;
                                // After 100 ms: if this is at least the second sub-module request
                                // of the query, times becomes 3 and the listener runs again, which
                                // also blocks further switching. Otherwise, while fewer than 3
                                // switches have happened, it advances the stage and fetches it
                                // with the same text. Example: an empty product page with times 0
                                // switches to modules, sets times to 1 and fetches modules.
                                stepHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(counted>1){
                                            times=3;
                                            listener.dataFetched(true);
                                        }
                                        Log.e("switched",  ""+switched+times);

                                        if (times<3) {
                                            switchSearchType(SearchFragment.this.TYPE_STATUS);
                                            fetchNextPage(searchString);
                                        }
                                    }
                                }, 100);


                                Log.e(TAG,"swipesearchtype"+SearchFragment.this.TYPE_STATUS);
                                Log.d(TAG, "setting isMoreAvailable as false");
                            }
                            else {
                                isMoreAvailable = true;
                                Log.d(TAG, "setting isMoreAvailable as true");
                                // dataCount counts every row in the page, including rows skipped
                                // as already present, so a page of 10 always reads as 10.
                                dataCount = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // ArrayList.contains compares with equals, so a row equal to
                                    // one already in list is not added a second time.
                                    if(!list.contains(new SearchDataModel(jsonArray.getJSONObject(i)))) {
                                        list.add(new SearchDataModel(jsonArray.getJSONObject(i)));
                                    }
                                    dataCount++;
                                    Log.e(TAG, i + " DataModel objects are added");
                                    Log.e(TAG, "dataCount is : " + dataCount);
                                }
                                // The offset moves by the page size of 10 even when fewer rows
                                // came back.
                                offset += 10;



                            }
                            Log.d(TAG, "1st listener invoked");
                            listener.dataFetched(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "2nd listener invoked");
                            listener.dataFetched(false);
                        }
                    } else {
                        Log.d(TAG, "3rd listener invoked");
                        listener.dataFetched(false);
                    }
                }
            });
        } else {
            Log.e(TAG, "request object is null");
            // With no request to send (stage -1, or an error while building it), the loading flag
            // is cleared, one loader row is removed and the bar is hidden. The listener is never
            // called on this path.
            searchAdapter.setLoaded();
            // remove(Object) drops only the first null.
            if (list.contains(null)) {
                list.remove(null);
            }
            proBar.setVisibility(View.INVISIBLE);
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the request body for the given stage, using the current offset and a limit of 10.
     * Returns null for stage -1 or when put throws; any other unlisted stage value gives an empty
     * action name.
     */
    private JSONObject createRequest(String searchString, int TYPE_STATUS) {
        Log.d(TAG, "createRequest() is called");
        Log.d(TAG, "for search string : " + searchString);
        Log.d(TAG, "for searchType : " + TYPE_STATUS);
        Log.d(TAG,"for offset : " + offset);

        String actionName = "";
        if (TYPE_STATUS == 1) {
            actionName = "search_product";
        }
        if (TYPE_STATUS == 2) {
            actionName = "search_module";
        }
        if (TYPE_STATUS == 3) {
            actionName = "search_submodule";
        }
        if (TYPE_STATUS == -1) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            Log.e(TAG,"action name"+actionName);
            JSONObject object = jsonObject.put("action", actionName).put("key_words", searchString).put("limit", "10").put("offset", offset);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resets all per-query state before a new query. Paging is detached, so no scroll fetch runs
     * until a new first page enables it again. stepHandler is cleared, so a delayed step from the
     * old query cannot switch the stage or fetch with the old text.
     */
    private void reinitializeFetch() {
        Log.d(TAG, "reinitializeFetch() is called");
        setScrollListener(false);
        datanull=false;
        offset = 0;
        counted=0;
        // Notifies only when something was actually removed.
        if (!list.isEmpty()) {
            list.clear();
            searchAdapter.notifyDataSetChanged();
        }
    jsonHandler.stopCurrentTask();
    stepHandler.removeCallbacksAndMessages(null);
        // The new query starts at the product stage.
        TYPE_STATUS = 1;
        tvNoItemsAvailable.setVisibility(View.GONE);
        // Clears the loading flag so the fetchNextPage() that follows is not blocked. isMoreAvailable
        // keeps its old value until the next response.
        searchAdapter.setLoaded();

        Log.d(TAG, "setting offset : " + offset);
        Log.d(TAG, "list size is : " + list.size());
        Log.d(TAG, "TYPE_STATUS is : " + TYPE_STATUS);
        Log.d(TAG, "isMoreAvailable is : " + isMoreAvailable);
        Log.d(TAG, "notifyDataSetChanged() is called");
    }

    /**
     * Installs or removes the adapter's load-more callback. With no callback installed, the
     * adapter's scroll check still sets isLoading when the end is near, and fetchNextPage respects
     * that until setLoaded runs.
     */
    private void setScrollListener(boolean shouldSet) {
        Log.d(TAG, "setScrollListener() is called for shouldSet : " + shouldSet);
        if (shouldSet) {
            // Each call replaces the previous callback; one is installed after every successful
            // first-page reply.
            searchAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    Log.d(TAG, "........................................ onScroll called...............................");
                    final int pos = list.size();
                    Log.d(TAG, "pos to add null item is : " + pos);
                    // A null entry is shown as the loader row
                    list.add(null);
                    Log.d(TAG, "null item added at position : " + (list.size() - 1));
                    // The insert notification is posted because RecyclerView rejects adapter
                    // notifications made inside a scroll callback, which is where onLoadMore runs.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchAdapter.notifyItemInserted(list.size() - 1);
                        }
                    });
                    Log.e(TAG, "notifiyitemchanged is called");
                    Log.e(TAG, "notifyDataSetChanged() called");


                    Log.d(TAG, "fetchData() is called from scroller");
                    // Asks for the next page of whatever stage is current, using the text from the
                    // last afterTextChanged.
                    fetchData(trimmedText, new DataFetchListener() {


                        @Override
                        public void dataFetched(boolean hasFetched) {

                            Log.e(TAG, "*************listener invoked in scroll*************");
                            Log.d(TAG, "isMoreAvailable is : " + isMoreAvailable);
                            // When hasFetched is false, neither branch runs.
                            if (hasFetched) {
                                if (SearchFragment.this.isMoreAvailable) {
                                    // Rows were added, so the loader row comes out before the
                                    // refresh.
                                    if (list.contains(null)) {
                                        list.remove(null);
                                    }
                                    searchAdapter.notifyDataSetChanged();
                                    Log.d(TAG, "null item removed from position : " + pos);
                                    // A short page of 1 to 9 rows ends the stage: before the last
                                    // stage it switches, and at the last stage it stops paging.
                                    if((dataCount>0) && (dataCount<10)){
                                        Log.d(TAG,"count was < 10");

                                if(TYPE_STATUS != 3){

                                    switchSearchType(TYPE_STATUS);
                                    Log.e(TAG,"typestatus3"+TYPE_STATUS);

                                }
                                        else {setScrollListener(false);}
                            }

                                    // Only isLoading is cleared and the callback stays, so the
                                    // next scroll loads the next page or the new stage.
                                    searchAdapter.setLoaded();

                                } else {
                                     // Empty page: the loader row and the bar are removed.
                                     if (list.contains(null)) {
                                  list.remove(null);
                                proBar.setVisibility(View.INVISIBLE);
                                }  Log.d(TAG,"null item removed at position : "+pos);
                                    if(TYPE_STATUS != 3){
                                        // The delayed step in fetchData moves to the next type.
                                        Log.e(TAG,"typestatus4"+TYPE_STATUS);
                            }else {if (list.size() == 0) {
                                        // At the last stage with no rows at all, the "no items"
                                        // text shows if datanull is set.
                                        if (datanull) {
                                            tvNoItemsAvailable.setVisibility(View.VISIBLE);
                                        }
                                        else
                                            tvNoItemsAvailable.setVisibility(View.INVISIBLE);
                                    }
                                // Paging ends for this query.
                                setScrollListener(false);
                                proBar.setVisibility(View.INVISIBLE);

                            }
                            searchAdapter.notifyDataSetChanged();
                            searchAdapter.setLoaded();
                                }
                            }
                        }
                    }, TYPE_STATUS);
                }

            });
            Log.d(TAG, "searchAdapter.setOnLoadMoreListener is set");
        } else {
            searchAdapter.setOnLoadMoreListener(null);
            Log.d(TAG, "searchAdapter.setOnLoadMoreListener is set to null");
        }
    }

    /**
     * Adapter over list. Its own scroll listener decides when more is loaded, and its isLoading
     * flag blocks both scroll loads and fetchNextPage until setLoaded clears it.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean isLoading = false;
        private OnLoadMoreListener mOnLoadMoreListener;
        /**
         * Rows that may remain past the last visible one before a load is triggered.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        SearchAdapter() {
            Log.d(TAG, "SearchAdapter const is called");
            // Read once here; initialization sets the layout manager before building the adapter,
            // so this is not null.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e(TAG, "onScrolled() is invoked...");
                    Log.e(TAG, "isLoading is " + isLoading);


                    totalItemCount = linearLayoutManager.getItemCount();
                    Log.e(TAG, "totalItemCount is " + totalItemCount);

                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    Log.e(TAG, "lastVisibleItem is " + lastVisibleItem);

                    Log.e(TAG, "visibleThreshold is " + visibleThreshold);
                    Log.e(TAG, "lastVisibleItem + visibleThreshold is " + (lastVisibleItem + visibleThreshold));
                    // Loads more when at most visibleThreshold rows remain past the last visible
                    // one. Example: with 10 rows and position 5 last visible, 10 <= 10 holds and a
                    // load starts; with position 4, 10 <= 9 fails. isLoading is set even when no
                    // callback is installed.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (mOnLoadMoreListener != null) {
                            Log.d(TAG, "mOnLoadMoreListener.onLoadMore(); is called");
                                mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
            Log.d(TAG, "scroll listener is set for recyclerView");
        }

        /**
         * A null entry is the loader row. Row type 1 maps to the product view, types 2 and 3 share
         * the module view, and other types fall back to the loader view.
         */
        @Override
        public int getItemViewType(int position) {
            Log.e(TAG, "SearchAdapter getItemViewType() is invoked...for posotion : " + position);
            SearchDataModel searchDataModel = list.get(position);
            if (list.get(position) == null) {
                Log.d(TAG, "getItemView has returneLinearLayoutManager(d LOADER_VIEW");
                return LOADER_VIEW;
            }
            if (searchDataModel.getType() == 1) {
                Log.d(TAG, "getItemView has returned PRODUCT_VIEW");
                return PRODUCT_VIEW;
            }
            if (searchDataModel.getType() == 2) {
                Log.d(TAG, "getItemView has returned TYPE_MODULE");
                return MODULE_VIEW;
            }
            if (searchDataModel.getType() == 3) {
                Log.d(TAG, "getItemView has returned TYPE_SUB_MODULE");
                return MODULE_VIEW;
            }
            Log.d(TAG, "getItemView has returned default LOADER_VIEW");
            return LOADER_VIEW;
        }

        /**
         * Picks the layout by view type; anything that is neither product nor module gets the
         * loader layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Log.e(TAG, "FilteredUserAdapter onCreateViewHolder() is invoked...");
            RecyclerView.ViewHolder viewHolder;
            View contactsItemLayoutView;

            if (i == PRODUCT_VIEW) {
                contactsItemLayoutView = LayoutInflater.from(context).inflate(R.layout.gift_card_list_item, viewGroup, false);
                viewHolder = new UserViewHolder(contactsItemLayoutView);
                Log.e(TAG, " going for UserViewHolder");
            } else if (i == MODULE_VIEW || i == SUB_MOUDLE_VIEW) {
                contactsItemLayoutView = LayoutInflater.from(context).inflate(R.layout.layout_module_search, viewGroup, false);
                viewHolder = new ModuleViewHolder(contactsItemLayoutView);
                Log.e(TAG, " going for ModuleViewHolder");
            } else {
                contactsItemLayoutView = LayoutInflater.from(context).inflate(R.layout.loader_list_item, viewGroup, false);
                viewHolder = new LoadingViewHolder(contactsItemLayoutView);
                Log.e(TAG, " inside onCreateViewHolder LOADER_VIEW----------------------------");
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            Log.e(TAG, "FilteredUserAdapter onBindViewHolder() is invoked... for position : " + position);
            // This sets the fragment-wide field rather than a local, so the click handlers below
            // copy the values they need into finals first.
            searchDataModel = list.get(position);
            if (viewHolder instanceof UserViewHolder) {
                final UserViewHolder userViewHolder = (UserViewHolder) viewHolder;





            productDesc = searchDataModel.getProductdesc();
            // Only the first line of the description is shown as the offer
            offer = productDesc;
            // Example: "Flat 20% off\r\nOn orders above 500" gives the offer "Flat 20% off"; a
            // description with no carriage return is shown whole.
            if(productDesc.indexOf("\r")!=-1) {
                offer = productDesc.substring(0, productDesc.indexOf("\r"));
            }


                Log.e(TAG, " UserViewHolder instance");
                Log.e(TAG,"offer is"+offer);
                userViewHolder.productName.setText(searchDataModel.getProductName());
                userViewHolder.productTitle.setText(offer);
                // imageLoader exists here because the UserViewHolder constructor creates it when
                // it is missing.
                imageLoader.DisplayImageNew(list.get(position).getProductImageUri(), userViewHolder.productImage);
                // Type and ids are copied into finals so the click handler uses this row's values,
                // not whatever searchDataModel holds later.
                final int type = searchDataModel.getType(), requestType = searchDataModel.getRequestType();
                final String productIdDT = searchDataModel.getProductId();
                userViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onclick of userviewholder is called");

                        // Products pass their id and request type; the module and sub-module ids
                        // are 0.
                        handleClick(type, productIdDT, requestType, 0, 0);
                    }
                });
            }
            if (viewHolder instanceof ModuleViewHolder) {
                Log.e(TAG, " ModuleViewHolder instance");
                final ModuleViewHolder moduleViewHolder = (ModuleViewHolder) viewHolder;
                final int type = searchDataModel.getType();
                // Type 2 and type 3 rows share this holder; the row's type picks which name and
                // ids are shown and sent.
                if (type == 2) {
                    Log.e(TAG, " TYPE_MODULE instance");
                    String moduleName = searchDataModel.getModuleName();
                    final int moduleId = searchDataModel.getModuleId();
                    moduleViewHolder.moduletName.setText(moduleName);
                    Log.e(TAG, " ================================================setting module name as " + moduleName);

moduleViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        Log.e(TAG,"onclick of moduleview Module is called");

        // Modules send no product id, -1 as the request type and 0 as the sub-module id.
        handleClick(type, "", -1, moduleId, 0);

    }
});

                }
                if (type == 3) {
                    Log.e(TAG, " TYPE_SUB_MODULE instance");
                    String subModuleName = searchDataModel.getSubModuleName();
                    // For a sub module, the module id comes from the sub module's own record.
                    final int moduleId = searchDataModel.getSubModuleModuleId();
                    final int subModuleId = searchDataModel.getSubModuleId();
                    moduleViewHolder.moduletName.setText(subModuleName);
                    Log.e(TAG, " ================================================setting sub module name as " + subModuleName);

moduleViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Log.e(TAG," onclick of submoduleview is called"+" "+moduleId+" "+subModuleId);

        handleClick(type, "", -1, moduleId,subModuleId);
    }
});

                }
                Log.d(TAG, " ModuleViewHolder instance");
            } else if (viewHolder instanceof LoadingViewHolder) {
                Log.e(TAG, " LoaderViewHolder instance");
            }
        }

        @Override
        public int getItemCount() {
            Log.e(TAG, " getItemCount() called and is : " + list.size());
            return list == null ? 0 : list.size();
        }

        /**
         * Clears the loading flag so the next scroll or fetchNextPage can start a load.
         */
        public void setLoaded() {
            Log.d(TAG, " setLoaded() called");
            isLoading = false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

/**
 * Forwards a tapped row to the SearchDialogListener and hides the keyboard; types other than 1, 2
 * and 3 are ignored.
 */
private void handleClick(int type, String pID, int cID, int moduleId, int submoduleId) {
    Log.e(TAG, "search type" + type);
    switch (type) {
        case 1:
            Log.e(TAG,"type1"+"  "+type+"  "+ pID+"  "+ cID+"  "+ moduleId+"  "+submoduleId);
            listener.onDilalogFragmentItemClicked(type, pID, cID, moduleId, submoduleId);

            GlobalFunction.hideKeyboard(getActivity());

            break;
        case 2:
            Log.e(TAG,"type2"+" "+type+" "+ pID+" "+ cID+" "+ moduleId+" "+submoduleId);
            listener.onDilalogFragmentItemClicked(type, pID, cID, moduleId, submoduleId);

            GlobalFunction.hideKeyboard(getActivity());
            break;
        case 3:
            Log.e(TAG,"type3"+" "+type+" "+ pID+" "+cID +" "+ moduleId+" "+submoduleId);

            listener.onDilalogFragmentItemClicked(type, pID, cID, moduleId, submoduleId);
            GlobalFunction.hideKeyboard(getActivity());
            break;
    }
}

    private void handleData(JSONObject jsonObject) {
    }

/**
 * Holder for product rows; building the first one also creates the ImageLoader that all product
 * binds share.
 */
private class UserViewHolder extends RecyclerView.ViewHolder  {
    RelativeLayout rlParent;
    ImageView productImage;
    TextView productName, productTitle;
     String productDesc, offer;

    UserViewHolder(View itemView) {
        super(itemView);
        rlParent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
        rlParent.setBackgroundColor(SearchFragment.this.getResources().getColor(R.color.color_transparent));
        productImage = (ImageView) itemView.findViewById(R.id.productImage);
        productName = (TextView) itemView.findViewById(R.id.productName);
        productTitle = (TextView) itemView.findViewById(R.id.productTitle);

        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        Log.d(TAG, " inside UserViewHolder inner class");
    }

}

    /**
     * Holder for module and sub-module rows; only the name text and the click target are used.
     */
    private class ModuleViewHolder extends RecyclerView.ViewHolder  {
        RelativeLayout rlParent;
        TextView moduletName;

        ModuleViewHolder(View itemView) {
            super(itemView);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
            moduletName = (TextView) itemView.findViewById(R.id.module_name);
            Log.d(TAG, " inside UserViewHolder inner class");
        }


    }

    /**
     * Holder for the null loader row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            Log.d(TAG, " inside LoadingViewHolder iLinearLayoutManager(nner class");
        }
    }

    /**
     * Layout manager for the list that catches IndexOutOfBoundsException during layout and logs it
     * instead of crashing. onLoadMore, for one, adds the loader row to list before its insert
     * notification is posted, so a layout pass can see positions out of step with the list.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }
}
