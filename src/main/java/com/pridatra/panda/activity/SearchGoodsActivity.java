/*
 * Reuses CategoryGoodsActivity's goods list and loading, with its own layout and header. The
 * search button writes the inherited keyword and pageNo fields, then calls the inherited getData.
 * Each new search therefore requests the first page for the typed text.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;

/**
 * 商品搜索: the goods whose name holds the keyword, listed as CategoryGoodsActivity lists a category.
 */
public class SearchGoodsActivity extends CategoryGoodsActivity {

    EditText etKeyword;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchGoodsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_search_goods;
    }

    /**
     * Header set-up hook of the parent class; here it binds the keyword box and the search button
     * in place of the parent's header.
     */
    @Override
    protected void initHead() {
        etKeyword = findViewById(R.id.et_keyword);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etKeyword.getText().toString().trim();
                // Input that is blank after trimming shows a toast asking for a goods name and
                // sends no request.
                if (text.length() == 0) {
                    ToastUtils.showShort("请输入商品名称");
                    return;
                }
                KeyboardUtils.hideSoftInput(SearchGoodsActivity.this);
                keyword = text;
                // Reset to the first page, so the new keyword is never asked for at a page number
                // left over from scrolling the previous results.
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });
    }
}
