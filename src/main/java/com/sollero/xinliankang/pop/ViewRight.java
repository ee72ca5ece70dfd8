/*
 * Builds a white list panel of category titles from SysCateModel entries and reports a tapped
 * entry's id and title to a registered listener. The constructor fills two parallel arrays, titles
 * and ids as text, inflates the layout into this view and wires a PopAdapter to the ListView. show
 * and hide do nothing.
 */
package com.sollero.xinliankang.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.SysCateModel;

import java.util.List;

public class ViewRight extends RelativeLayout implements ViewBaseAction {
    private OnSelectListener mOnSelectListener;
    private String mDistance;
    private ListView mListView;
    private PopAdapter adapter;
    /**
     * items and itemsVaule are parallel: index i holds the title and the id text of the same
     * entry, and init replaces both with arrays sized to the list.
     */
    private String[] items = new String[] { };
    private String[] itemsVaule = new String[] {};
    /**
     * Text offered for display; it stays "区域" until an entry is matched or tapped.
     */
    private String showText = "区域";

    public ViewRight(Context context, List<SysCateModel> listSysCate) {
        super(context);
        init(context,listSysCate);
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context,List<SysCateModel> listSysCate) {
        items = new String[listSysCate.size()];
        itemsVaule = new String[listSysCate.size()];
        for (int i = 0; i < listSysCate.size(); i++) {
            items[i] = listSysCate.get(i).getTitle() ;
            itemsVaule[i] = String.valueOf(listSysCate.get(i).getId());
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pop_view_distance, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.color.white));

        mListView = (ListView) findViewById(R.id.listView);
        adapter = new PopAdapter(context,items,R.drawable.choose_item_right,R.drawable.pop_choose_eara_item_selector);
        adapter.setTextSize(17);
        // When mDistance equals an id string, that row is preselected without notifying the
        // adapter and its title becomes showText.
        if(null != mDistance) {
            for(int i=0; i<itemsVaule.length; i++) {
                if(itemsVaule[i].equals(mDistance)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText = items[i];
                    break;
                }
            }
        }
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showText changes only when a listener is registered; the listener gets the id
                // text first, then the title, e.g. an entry with id 3 and title A yields
                // getValue("3", "A").
                if(mOnSelectListener != null) {
                    showText = items[position];
                    mOnSelectListener.getValue(itemsVaule[position],items[position]);
                }
            }
        });
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Receives the tapped entry's id as text and its title.
     */
    public interface OnSelectListener {
        public void getValue(String distance,String showTxt);
    }

}
