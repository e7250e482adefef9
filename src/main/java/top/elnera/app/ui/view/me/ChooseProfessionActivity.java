/*
 * Lets the user pick a profession from a two-level list or by searching by name, and returns the
 * choice to the calling screen. On creation the first-level list loads, then the second level of
 * its first entry; tapping a first-level row reloads the second level for that row. The selected
 * names live in selectList, which the second-level, search and selected-chip handlers all change.
 * Each change recounts how many names in the visible second level are selected and passes that
 * count to the first-level adapter. Submitting joins the names with "|" and returns them under the
 * extra "profession" with result code 1.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.ProfessionViewModel;
import top.elnera.consumerstar.entity.room.ProfessionEntity;

public class ChooseProfessionActivity extends BaseActivity {

    private final String TAG = ChooseProfessionActivity.class.getSimpleName();

    /**
     * Source of the asynchronous lookups (first level, second level by parent id, by name); each
     * answers through a callback.
     */
    private ProfessionViewModel professionViewModel;
    /**
     * First-level entries; a first-level click reads firstList.get(position), so its order must
     * match the rows shown by professionFirstAdapter.
     */
    private List<ProfessionEntity> firstList = new ArrayList<>();
    /**
     * Second-level entries of the current first-level row; every selection-count loop walks this
     * list.
     */
    private List<ProfessionEntity> secondList = new ArrayList<>();
    private ProfessionFirstAdapter professionFirstAdapter;
    private ProfessionSecondAdapter professionSecondAdapter;
    private ProfessionSelectAdapter professionSelectAdapter;
    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;
    private RecyclerView selectRecyler;
    private TextView sumbit;
    private ImageView backBtn;

    //搜索框
    private SearchView searchView;
    //搜索框内容
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private List<ProfessionEntity> queryList = new ArrayList<>();
    private String searchText;
    /**
     * Names of chosen professions, given to the second-level adapter through bandData and to the
     * select adapter's constructor; handlers change it in place and then notify those adapters.
     */
    private List<String> selectList = new ArrayList<>();
    private Map<Integer, List<ProfessionEntity>> listMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_profession);

        //初始化viewModel
        professionViewModel = new ViewModelProvider(this).get(ProfessionViewModel.class);

        // initView must run first because init and initAdapter use the views and adapters it
        // creates.
        initView();
        init();
        initAdapter();
    }

    private void initView() {
        backBtn = findViewById(top.elnera.app.release.R.id.backBtn);
        sumbit = findViewById(R.id.sumbit);
        firstRecycler = findViewById(R.id.rv_class);
        secondRecycler = findViewById(R.id.rv_student);
        selectRecyler = findViewById(R.id.select);

        firstRecycler.setLayoutManager(new LinearLayoutManager(this));
        secondRecycler.setLayoutManager(new LinearLayoutManager(this));


        // Adapters start with empty lists; init fills them when the lookups answer.
        professionFirstAdapter = new ProfessionFirstAdapter(R.layout.profession_first_item, firstList, this);
        firstRecycler.setAdapter(professionFirstAdapter);
        professionSecondAdapter = new ProfessionSecondAdapter(R.layout.profession_second_item, secondList);
        professionSecondAdapter.bandData(selectList);
        secondRecycler.setAdapter(professionSecondAdapter);

        //初始化选择列表
        selectRecyler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        professionSelectAdapter = new ProfessionSelectAdapter(R.layout.profession_select_item, selectList);
        // Marks the first row as current, matching init, which loads the second level for
        // firstList.get(0).
        professionFirstAdapter.setPosition(0);
        selectRecyler.setAdapter(professionSelectAdapter);

        //搜索栏目
        searchView = findViewById(R.id.search);

        listView = findViewById(R.id.listView);
        listView.setTextFilterEnabled(true);
    }

    private void init() {
        // The second-level lookup starts only inside this callback, once firstList is known; on a
        // null or empty result it logs and stops, leaving the second list empty.
        professionViewModel.findFirstProfession(this, result -> {
            firstList = result;
            Log.d(TAG, String.valueOf(result));
            // The adapter gets the result before the empty check, so an empty answer still clears
            // the rows shown.
            professionFirstAdapter.setList(firstList);
            if (null == firstList || firstList.size() == 0) {
                Log.e(TAG, "没有一级职业");
                return;
            }
            professionViewModel.findSecondProfession(this, firstList.get(0).getId(), result2 -> {
                secondList = result2;
                Log.d(TAG, String.valueOf(result2));
                professionSecondAdapter.setList(secondList);
            });
        });
    }

    private void initAdapter() {
        backBtn.setOnClickListener(v -> {
            finish();
        });
        sumbit.setOnClickListener(v -> {
            // Joins names with "|" and no trailing separator: ["A","B"] gives "A|B", ["A"] gives
            // "A"; with nothing chosen a toast appears and the screen stays open.
            StringBuffer stringBuffer = new StringBuffer();
            if (selectList.size() == 0) {
                Toast.makeText(this, "请选择职位", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < selectList.size(); i++) {
                    if (i == selectList.size() - 1) {
                        stringBuffer.append(selectList.get(i));
                    } else {
                        stringBuffer.append(selectList.get(i) + "|");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("profession", stringBuffer.toString());
                // The caller has to check for result code 1 to read the "profession" extra.
                setResult(1, intent);
                finish();
            }
        });
        //一级标签点击事件
        professionFirstAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Highlights the tapped row at once; the second-level rows and the count change
                // only when the lookup answers.
                professionFirstAdapter.setPosition(position);
                professionViewModel.findSecondProfession(ChooseProfessionActivity.this, firstList.get(position).getId(), result -> {
                    secondList = result;
                    Log.d(TAG, String.valueOf(result));
                    professionSecondAdapter.setList(secondList);
                    // Rebinds selectList so the new second-level rows can show which names are
                    // already chosen.
                    professionSecondAdapter.bandData(selectList);
                    // Example: selectList ["Nurse"] and a new second level holding "Nurse" and
                    // "Doctor" gives count 1.
                    int count = 0;
                    for (int i = 0; i < secondList.size(); i++) {
                        if(selectList.contains(secondList.get(i).getName())){
                            count++;
                        }
                    }
                    professionFirstAdapter.setCount(count);
                });

            }
        });
        //二级标签点击事件
        professionSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Row views are fetched by adapter position so selection styling can be changed in
                // place without rebinding the list.
                TextView textView = (TextView) professionSecondAdapter.getViewByPosition(position, R.id.second_name);
                ImageView imageView = (ImageView) professionSecondAdapter.getViewByPosition(position, R.id.second_image);
                // A chosen name is deselected only when its check image is visible; otherwise the
                // tap does nothing.
                if(selectList.contains(professionSecondAdapter.getItem(position).getName())){
                    if(imageView.getVisibility() == View.VISIBLE){
                        selectList.remove(professionSecondAdapter.getItem(position).getName());
                        int count = 0;
                        for (int i = 0; i < secondList.size(); i++) {
                            if(selectList.contains(secondList.get(i).getName())){
                                count++;
                            }
                        }
                        professionFirstAdapter.setCount(count);

                        imageView.setVisibility(View.GONE);
                        // Black text and a hidden check image restore the unselected look.
                        textView.setTextColor(Color.parseColor("#FF000000"));
                        professionSelectAdapter.notifyDataSetChanged();
                    }
                }else{
                    // At most one name can be chosen: while one is selected, tapping another only
                    // shows a toast, and the user must first remove the current one.
                    if(selectList.size() == 1)  {
                        Toast.makeText(ChooseProfessionActivity.this, "最多能选1个", Toast.LENGTH_SHORT).show();
                    }else {
                        selectList.add(professionSecondAdapter.getItem(position).getName());

                        int count = 0;
                        for (int i = 0; i < secondList.size(); i++) {
                            if(selectList.contains(secondList.get(i).getName())){
                                count++;
                            }
                        }
                        professionFirstAdapter.setCount(count);

                        // Coloured text and a visible check image mark the row as chosen.
                        textView.setTextColor(Color.parseColor("#8470FF"));
                        imageView.setVisibility(View.VISIBLE);
                        professionSelectAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //提交回调
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            //文本发生变化回调
            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text shows the result list and queries by name; each answer builds a
                // new ArrayAdapter from the entity names. Empty text hides the list.
                if (!TextUtils.isEmpty(newText)) {
                    listView.setVisibility(View.VISIBLE);
                    professionViewModel.findByName(ChooseProfessionActivity.this, newText, result -> {
                        queryList = result;

                        List<String> stringList = new ArrayList<>();
                        for (ProfessionEntity professionEntity : queryList) {
                            stringList.add(professionEntity.getName());
                        }

                        adapter = new ArrayAdapter<String>(ChooseProfessionActivity.this, R.layout.search_profession_item, stringList);
                        listView.setAdapter(adapter);
                    });
                } else {
                    listView.setVisibility(View.GONE);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

        });

        //搜索列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is the one last set by the search callback, so position indexes the
                // names it was built from.
                String text = adapter.getItem(position);
                searchText = text;
                // An already chosen name is rejected before the one-item limit is checked.
                if (selectList.contains(searchText)) {
                    Toast.makeText(ChooseProfessionActivity.this, "已选择该职位", Toast.LENGTH_SHORT).show();
                } else if (selectList.size() == 1) {
                    Toast.makeText(ChooseProfessionActivity.this, "最多能选1个", Toast.LENGTH_SHORT).show();
                } else {
                    selectList.add(searchText);
                    int count = 0;
                    for (int i = 0; i < secondList.size(); i++) {
                        if(selectList.contains(secondList.get(i).getName())){
                            count++;
                        }
                    }
                    professionFirstAdapter.setCount(count);
                    professionSelectAdapter.notifyDataSetChanged();
                    // Refreshes the second-level rows so a picked name that is in the current
                    // second level is drawn as chosen.
                    professionSecondAdapter.notifyDataSetChanged();
                }
                // Clearing the query fires onQueryTextChange with empty text, which hides the
                // result list.
                searchView.setQuery("", false);
            }
        });

        //选职监听
        professionSelectAdapter.setDeleteListener(new ProfessionSelectAdapter.DeleteListener() {
            @Override
            public void setDeleteListener(String text, int position) {
                // Removes by text, then uses the chip's position to animate its removal, and
                // rebinds selectList so the second-level rows drop the mark.
                selectList.remove(text);
                int count = 0;
                for (int i = 0; i < secondList.size(); i++) {
                    if(selectList.contains(secondList.get(i).getName())){
                        count++;
                    }
                }
                professionFirstAdapter.setCount(count);
                professionSelectAdapter.notifyItemRemoved(position);
                professionSecondAdapter.bandData(selectList);
                professionSecondAdapter.notifyDataSetChanged();
            }
        });
    }
}
