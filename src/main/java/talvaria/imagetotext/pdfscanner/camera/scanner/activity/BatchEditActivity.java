/*
 * Shows the images named in a JSON list file as a selectable grid, where the user can rotate,
 * crop, filter, rename and batch-process them. loadData reads the file path stored under
 * "open_list_path" in MainActivity's shared param map and parses its "img" array into
 * BatchImageBeans. The first load builds the adapter in showImageList; later loads only refresh
 * image paths through updateImagePaths. onResume and the EventBus handler onTaskChange both call
 * loadData, so the grid follows changes made on other screens. Selections pass to other screens
 * through param map keys such as "image_selected_item" and "image_clip_list".
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.PreferenceUtils;
import app.camera.RecentPathManager;
import app.doclist.BatchEditFinishHandler;
import app.doclist.BatchEditRenameListener;
import app.doclist.BatchFilterSelectListener;
import app.doclist.BatchFilterThread;
import app.keys.AdUnitIds;
import app.vip.AdConfig;
import app.vip.VipConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logs;

import model.TextValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class BatchEditActivity extends BaseActivity implements View.OnClickListener
{


	public RecyclerView recyclerView;
	public BatchEditRecyclerViewAdapter adapter;
	public LinearLayoutManager layoutManager;

	/**
	 * Temp path for the camera list; when openListPath equals it, the title is a date-based name
	 * and images are read from the temp image directory.
	 */
	public String cameraFilePath = null;
	/**
	 * Number of columns in the grid.
	 */
	public int spanCount = 2;
	/**
	 * Path of the JSON list file, read again from the param map on every loadData call.
	 */
	public String openListPath;

	/**
	 * Measured height of the filter popup content, used to place the popup above the button that
	 * opened it.
	 */
	public int popupHeight;


	/**
	 * Parsed list file, kept so each image's filter value can be looked up by key.
	 */
	public JSONObject jsonData;
	/**
	 * Select-all toggle state; each toggle sets every item's isSelect to the new value.
	 */
	public boolean selectAll;

	public PopupWindow filterPopup;
    /**
     * Screen position of the filter button, captured once when the popup is first built; only
     * index 1, the y coordinate, is used.
     */
    public int[] popupLocation;
	public List<FilterBean> filterList;
	public FilterAdapter filterAdapter;
	/**
	 * Index of the chosen filter, pushed into the filter adapter each time the popup opens.
	 */
	public int filterIndex;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(com.jiujin.shijuan.cuoti.R.layout.e);

        cameraFilePath = FileUtils2.getTempImagePath("camera_file");

		recyclerView = findViewById(com.jiujin.shijuan.cuoti.R.id.a3f);

		filterList = FilterBean.getData(this);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.hq).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.a4e).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.a4f).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.i2).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.f0).setOnClickListener(this);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);


		getIntent().getBooleanExtra("isSj", false);
        // Ads load only outside the Google Play build and are capped by a counter, so if
        // adCountImage were 3, the counts 0, 1 and 2 load an ad and 3 stops.
        if (!VipConfig.isGooglePlay())
        {
            int count=getSharedPreferences("user_settings", MODE_PRIVATE).getInt("AD_COUNT_CHA_IMAGE_ONE",0);
            if (count < AdConfig.adCountImage)
            {
                CN_initAndLoadNewChaAd(AdUnitIds.nativeUnitId, true);
                count++;
                PreferenceUtils.putInt2(this, "AD_COUNT_CHA_IMAGE_ONE", count);
            }
        }

		// Registers for EventBus posts so onTaskChange is called; onDestroy unregisters, matching
		// this call.
		CommonUtils.registerSubscriber(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		CommonUtils.removeSubscriber(this);
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onResume()
	{
		MainActivity.getParamMap(this).remove("select_images");

		super.onResume();

		try
		{
			// Any error thrown while loading is caught here and dropped.
			loadData();
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * Runs on the main thread and expects the adapter to exist already, since it writes taskTypes
	 * before reloading.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTaskChange(final TextValue text)
	{
		Logs.debug("onTaskChange: " + text.text);
		adapter.taskTypes = RecentPathManager.INSTANCE.beans;
		loadData();
	}



	/**
	 * Returns early without changes when no list path is stored, and finishes the activity when
	 * the file is missing or its "img" array is empty.
	 */
	public void loadData()
	{
		showLoading();
		Map<String, Object> paramMap = MainActivity.getParamMap(this);

		openListPath = (String)paramMap.get("open_list_path");
		if(TextUtils.isEmpty(openListPath))
			return;
		// The date-based name is kept only for the camera list; any other list takes the last
		// segment of its path.
		String title = CommonUtils.formatDateFileName();
		if(!openListPath.equals(cameraFilePath))
		{
			title = FileUtils2.getLastPathSegment(openListPath);
		}
        final String finalTitle = title;
        runOnUiThread(new Runnable()
		{
            @Override
            public void run()
			{
                TextView titleTextView = findViewById(R.id.text_title);
                titleTextView.setText(finalTitle);
            }
        });


		try
		{
			File file = new File(openListPath);
			if(!file.exists())
			{
				finish();
				return;
			}

			String jsonString = FileUtils2.readFileText(openListPath);
			jsonData = new JSONObject(jsonString);
			JSONArray array = jsonData.getJSONArray("img");
			if(array.length()==0)
			{
				finish();
				return;
			}

			// Image names in the list are relative to the normal image directory, or to the temp
			// directory for the camera list.
			String path = FileUtils2.getImagePath("");

			if(openListPath.equals(cameraFilePath))
			{
				path = FileUtils2.getTempImagePath("");
			}

			List<BatchImageBean> list = new ArrayList<>();

			List<String> imagePaths = new ArrayList<>();
			for (int i = 0; i < array.length(); i++)
			{
				String imageName = array.getString(i);
				// Each third entry, for example, gets the label "3" from i + 1, and the filter key
				// is the base name of the chosen path, which may be the crop copy.
				String imagePath = path + "/" + imageName;
				// prefer the cropped copy when one exists
				String clipPath = imagePath + "_crop";
				if(new File(clipPath).exists())
					imagePath = clipPath;

				Logs.debug("reloadData: " + imagePath);
				BatchImageBean imgBean = new BatchImageBean(imageName, imagePath,"" + (i + 1), true);
				String key = FileUtils2.getBaseName(imagePath);
				imgBean.filterMode = FileUtils2.getFilterValue(jsonData, key);
				list.add(imgBean);
				imagePaths.add(imagePath);
			}

			// On a reload only the paths of existing beans change, so their selection, rotation
			// and filter state survive; names that are new to the list are not added.
			if(this.adapter!=null)
			{
				this.hiddenLoading();
				updateImagePaths(list);
			}
			else
			{
				this.showImageList(list);
			}

		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates the adapter and grid on the first call only; a later call replaces the adapter's
	 * whole list.
	 */
	public final void showImageList(List<BatchImageBean> list)
	{
		hiddenLoading();
		if(adapter==null)
		{
			adapter = new BatchEditRecyclerViewAdapter(mActivity, list);
			adapter.listener = new BatchEditRecyclerViewAdapter.AdapterListener()
			{
                @Override
                public void onTextEditList(List<BatchImageBean> list)
				{
                    // An empty selection restores the default layout: c4 shown and enabled, a_f
                    // hidden, top_layout visible.
                    if (list.isEmpty())
					{
                        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setVisibility(View.VISIBLE);
                        FileUtils2.setViewGroupEnabled((ViewGroup) findViewById(com.jiujin.shijuan.cuoti.R.id.c4), true);
                        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(View.INVISIBLE);
                        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
                        return;
                    }
                    findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setVisibility(View.GONE);
                    FileUtils2.setViewGroupEnabled((ViewGroup) findViewById(com.jiujin.shijuan.cuoti.R.id.c4), false);
                    findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(View.VISIBLE);
                    findViewById(R.id.top_layout).setVisibility(View.INVISIBLE);
                    TextView selectText = findViewById(com.jiujin.shijuan.cuoti.R.id.a91);
                    String selectName = getString(R.string.image_to_text_select);
                    // "%t" in the string becomes the count, so 4 selected items show "4"; the list
                    // is also shared as "image_selected_item".
                    selectName = selectName.replace("%t", "" + list.size());
                    selectText.setText(selectName);
                    MainActivity.getParamMap(BatchEditActivity.this).put("image_selected_item", list);
                    ImageView selectAllImage = findViewById(com.jiujin.shijuan.cuoti.R.id.r9);
                    // The select-all icon is checked only when every item is selected.
                    selectAllImage.setImageResource(adapter.getItemCount() == ((ArrayList) adapter.getSelectedImages()).size() ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
                }
            };

			// Keeps the scroll position across the layout manager swap; a GridLayoutManager is
			// also a LinearLayoutManager, so the cast holds.
			int position = 0;
			if(recyclerView.getLayoutManager() !=null)
				position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

			layoutManager = new GridLayoutManager(mActivity, spanCount, GridLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);


			recyclerView.scrollToPosition(position);
			recyclerView.setAdapter(adapter);
		}
		else
		{
			//列表更新
			adapter.context = mActivity;
			adapter.imageBeans = list;
			adapter.notifyDataSetChanged();
		}

	}
	@Override
	public void onClick(View v)
	{
		// The checks are separate ifs rather than else-ifs, and each view id matches at most one
		// branch.
		if(v.getId()==R.id.btn_back)
		{
			onBackPressed();
		}
		
		if(v.getId()==com.jiujin.shijuan.cuoti.R.id.hq)
		{

			// The rename dialog is prefilled with the current title, and its hint depends on
			// whether the list path is a directory.
			String filePath = openListPath;
			File f1 = new File(filePath);

			DialogInputMore dialog = new DialogInputMore(this);
			dialog.title = getString(R.string.text_rename);
			dialog.addItem(getString(f1.isDirectory() ? R.string.input_hint_new_folder: R.string.input_hint_file_name,true), ((TextView) findViewById(R.id.text_title)).getText().toString(), 0);
			dialog.listener = new BatchEditRenameListener(this, filePath, f1, dialog);
			dialog.show();

		}
		
		// isProcessing stops a second BatchFilterThread from starting while it is still set.
		if(v.getId()==com.jiujin.shijuan.cuoti.R.id.ib && !isProcessing)
		{
			isProcessing = true;
			showLoading();
			BatchEditFinishHandler postHandler = new BatchEditFinishHandler(this);
			BatchFilterThread tt = new BatchFilterThread(this,postHandler);
			tt.start();
		}

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.a4e)
        {
            rotateImages(-90F);
        }



        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.a4f)
        {
            rotateImages(90F);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i2)
		{
            // Sends the selected names to ImageClipMoreActivity, starting at index 0 with the
            // "_temp" edit suffix.
            List<String> list = new ArrayList<>();
			for(BatchImageBean item : adapter.getSelectedImages())
			{
                list.add(item.name);
            }
            MainActivity.getParamMap(this).put("image_clip_list", list);
            MainActivity.getParamMap(this).put("image_list_current", 0);
            MainActivity.getParamMap(this).put("end_edit", "_temp");
            startActivity(new Intent(this, ImageClipMoreActivity.class));
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.f0)
		{
            // The popup is built once; its content is measured with UNSPECIFIED specs because it
            // has not been laid out yet, and that measure gives its height.
            if(filterPopup==null)
			{
                View v2 = LayoutInflater.from(this).inflate(com.jiujin.shijuan.cuoti.R.layout.i1, null);

                RecyclerView listView = v2.findViewById(com.jiujin.shijuan.cuoti.R.id.a3f);
                filterAdapter = new FilterAdapter(this, filterIndex);
                filterAdapter.OooO00o = filterList;
                filterAdapter.notifyDataSetChanged();

                filterAdapter.OooO0O0 = new BatchFilterSelectListener(this);
                listView.setAdapter(filterAdapter);
                filterPopup = new PopupWindow();
                filterPopup.setContentView(v2);
                filterPopup.setOutsideTouchable(true);

                filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                v2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v2.getMeasuredWidth();
                popupHeight = v2.getMeasuredHeight();

                popupLocation = new int[2];
                v.getLocationOnScreen(popupLocation);
            }
            filterAdapter.OooO0OO = filterIndex;
            filterAdapter.notifyDataSetChanged();
            // The y position is the button top minus the popup height, so a button at 1800 with a
            // 400-high popup opens it at 1400, just above.
            filterPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, popupLocation[1]-popupHeight);
        }

		if(v.getId()==R.id.btn_cancle)
		{
			// Leaves selection mode and drops the shared "image_selected_item" entry.
			findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(View.INVISIBLE);
			findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
			MainActivity.getParamMap(this).remove("image_selected_item");
			
			findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setVisibility(View.VISIBLE);
			FileUtils2.setViewGroupEnabled((ViewGroup) findViewById(com.jiujin.shijuan.cuoti.R.id.c4), true);
		}
		if(v.getId()==com.jiujin.shijuan.cuoti.R.id.ig)
		{
            selectAll = !selectAll;
			((ImageView)findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(selectAll ?R.drawable.ic_check_radio_se: R.drawable.ic_check_radio);


			for(BatchImageBean item : adapter.imageBeans)
			{
				item.isSelect = selectAll;
			}
			adapter.notifyDataSetChanged();
			// The icon is set again from the real counts, so it shows as checked only when every
			// item is actually selected.
			int selectCount= adapter.getSelectedImages().size();
			TextView selectText = findViewById(com.jiujin.shijuan.cuoti.R.id.a91);
			String selectName = getString(R.string.image_to_text_select);
			selectName = selectName.replace("%t", ""+selectCount);
			selectText.setText(selectName);
			((ImageView)findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(adapter.getItemCount() == adapter.getSelectedImages().size() ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
		}

	}

	/**
	 * Adds the angle to every selected item; steps of 90 keep each total within one turn, so 270 +
	 * 90 = 360 wraps to 0 and -270 - 90 wraps to 0.
	 */
	public final void rotateImages(float rotate)
	{
        for (BatchImageBean item : adapter.getSelectedImages())
		{
            item.rotate += rotate;
            // keep the angle within one full turn
            if (Math.abs(item.rotate) >= 360)
			{
                item.rotate += item.rotate > 0 ? -360 : 360;
            }
        }
        adapter.notifyDataSetChanged();
    }


	/**
	 * Matches old and new beans by name and copies only the path, so new crop files show up while
	 * each item keeps its other state; with duplicate names, the last match wins.
	 */
	public final void updateImagePaths(List<BatchImageBean> list)
	{
		for(BatchImageBean oldItem : adapter.imageBeans)
		{
			for(BatchImageBean newItem : list)
			{
				if(oldItem.name.equals(newItem.name))
				{
					oldItem.path = newItem.path;
				}
			}
		}

		adapter.notifyDataSetChanged();
	}



	/**
	 * Set when the batch filter thread starts.
	 */
	public boolean isProcessing;
}
