/*
 * Backs the shopping cart ListView with one flat list that mixes category-name strings, shown as
 * header rows, and OrderGoodsInfo items, shown as goods rows with quantity controls.
 * getItemViewType picks the row kind from the element's class. getView builds each row, stores the
 * list index in a ViewHolder1, and wires click handlers that look their item up again by that
 * index. Quantity edits change the OrderGoodsInfo in place, save it through XiaocaiApplication and
 * signal the OnChangeListener. A count of zero goes through delGoodsConfirmDialog, which removes
 * the goods and, when it was the last one under its header, the header as well.
 */
package com.ixvitro.xiaocai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.goods.GoodsDetailFragmentActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.CompleteListener;
import com.ixvitro.xiaocai.custominterface.OnChangeListener;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.dialog.ConfirmDialog;
import com.ixvitro.xiaocai.dialog.UpdateNumDialog;
import com.ixvitro.xiaocai.util.common.ImageNetworkUtil;

import java.util.ArrayList;

/**
 * 购物车list fragment适配器
 */
public class ShoppingCartListAdapter extends BaseAdapter
{

    /**
     * Created in getView on a call with a null convertView, then reused for every later row.
     */
    LayoutInflater inflater;

    LinearLayout linearLayout = null;

    /**
     * Reported by getViewTypeCount; it must be larger than every id getItemViewType returns, which
     * here are only TYPE_1 (0) and TYPE_2 (1).
     */
    final int VIEW_TYPE = 3;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    TextView tex;

    Context mContext;

    /**
     * Ordered rows. Each non-OrderGoodsInfo entry is a header and is cast to String when bound.
     * The OrderGoodsInfo entries after a header, up to the next header, form its group, and
     * delGoodsConfirmDialog depends on this grouping.
     */
    ArrayList<Object> mList = new ArrayList<Object>();

    /**
     * Optional: every use checks it for null. It is called with a null argument after quantity
     * changes.
     */
    private OnChangeListener onChangeListener;


    public ShoppingCartListAdapter(Context context)//构造函数
    {
        mContext = context;

    }


    public void setOnChangeListener(OnChangeListener onChangeListener)
    {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller has to refresh the list
     * afterwards; clearAll behaves the same way.
     */
    public void addList(ArrayList<Object> list)
    {
        mList.addAll(list);
    }

    public void clearAll()
    {
        mList.clear();
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it change what the
     * rows show.
     */
    public ArrayList<Object> getList()
    {
        return mList;
    }


    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Any element that is not an OrderGoodsInfo, such as a category name, becomes a header row.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (mList.get(position) instanceof OrderGoodsInfo)
            return TYPE_1;
        else
            return TYPE_2;
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        int type = getItemViewType(position);
        // A fresh row view is inflated below on every call, whatever convertView holds.
        // convertView only decides whether the inflater is created here, so the first call is
        // expected to pass null.
        if (convertView == null)
        {
            inflater = LayoutInflater.from(mContext);
        }
        switch (type)
        {
            case TYPE_1:
                convertView = inflater.inflate(R.layout.fragment_shopping_cart_list_item, parent, false);
                holder1 = new ViewHolder1();

                // The index is fixed when the row is built. The click handlers fetch their item
                // with mList.get(holder.postion) rather than capturing it, and because each
                // getView call builds a new row, the index matches the row's position when it was
                // last bound.
                holder1.postion = position;

                holder1.addIV = (ImageView) convertView.findViewById(R.id.add_iv);
                holder1.subtractIV = (ImageView) convertView.findViewById(R.id.subtract_iv);
                holder1.goodsPicIV = (ImageView) convertView.findViewById(R.id.goods_pic_iv);

                holder1.goodsNameTV = (TextView) convertView.findViewById(R.id.goods_name_tv);
                holder1.goodsNumTV = (TextView) convertView.findViewById(R.id.goods_num_tv);
                holder1.goodsPriceTV = (TextView) convertView.findViewById(R.id.goods_price_tv);

                // The same holder goes on the row and on each clickable child, so every handler
                // can recover it from the view it receives.
                convertView.setTag(holder1);
                holder1.addIV.setTag(holder1);
                holder1.subtractIV.setTag(holder1);
                holder1.goodsNumTV.setTag(holder1);
                holder1.goodsPicIV.setTag(holder1);


                holder1.goodsPicIV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ViewHolder1 holder = (ViewHolder1) v.getTag();
                        // If the index now points at a header, the instanceof check makes the
                        // click do nothing.
                        Object obj = mList.get(holder.postion);
                        if (obj instanceof OrderGoodsInfo)
                        {
                            OrderGoodsInfo orderGoods = (OrderGoodsInfo) obj;
                            // Opens the goods detail screen, passing the goods id and the picture
                            // value as extras.
                            Intent data = new Intent(mContext, GoodsDetailFragmentActivity.class);
                            data.putExtra("goods_id", orderGoods.getGoods_id());
                            data.putExtra("small_pic", orderGoods.getPic());
                            mContext.startActivity(data);
                        }
                    }
                });

                holder1.goodsNumTV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        ViewHolder1 holder = (ViewHolder1) arg0.getTag();
                        Object obj = mList.get(holder.postion);
                        if (obj instanceof OrderGoodsInfo)
                        {
                            final OrderGoodsInfo orderGoods = (OrderGoodsInfo) obj;
                            CompleteListener completeListener = new CompleteListener()
                            {

                                @Override
                                public void complete(Object obj)
                                {
                                    // Any result other than the string "cancel" is cast to an
                                    // Integer quantity. For example, entering 0 sets the count,
                                    // shows 0 and opens the delete prompt instead of saving.
                                    if (!obj.equals("cancel"))
                                    {
                                        int num = (Integer) obj;
                                        orderGoods.setNum(num);
                                        holder.goodsNumTV.setText(num + "");

                                        //当商品的数量为零时，要询问
                                        if (orderGoods.getNum() == 0)
                                            delGoodsConfirmDialog(holder, orderGoods);
                                        else
                                        {
                                            //修改商品信息
                                            XiaocaiApplication app = (XiaocaiApplication) mContext.getApplicationContext();
                                            app.updateOrderGoods(orderGoods);
                                        }

                                        // Fires for every accepted number, including 0 before the
                                        // deletion is confirmed.
                                        if (onChangeListener != null)
                                        {
                                            onChangeListener.onChange(null);
                                        }

                                    }
                                }
                            };
                            UpdateNumDialog dialog = new UpdateNumDialog(mContext, R.style.BaseDialog);
                            dialog.setCompleteListener(completeListener);
                            // The dialog starts from the current quantity.
                            dialog.setInitNum(orderGoods.getNum());
                            dialog.show();
                        }
                    }
                });

                holder1.addIV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        ViewHolder1 holder = (ViewHolder1) arg0.getTag();
                        Object obj = mList.get(holder.postion);
                        if (obj instanceof OrderGoodsInfo)
                        {

                            OrderGoodsInfo orderGoods = (OrderGoodsInfo) obj;
                            // Only the number text is updated, with no notifyDataSetChanged,
                            // because the count is the only bound value that changes.
                            orderGoods.setNum(orderGoods.getNum() + 1);
                            holder.goodsNumTV.setText(orderGoods.getNum() + "");

                            //修改商品信息
                            XiaocaiApplication app = (XiaocaiApplication) mContext.getApplicationContext();
                            app.updateOrderGoods(orderGoods);

                            if (onChangeListener != null)
                            {
                                onChangeListener.onChange(null);
                            }
                        }
                    }
                });

                holder1.subtractIV.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        ViewHolder1 holder = (ViewHolder1) arg0.getTag();

                        Object obj = mList.get(holder.postion);
                        if (obj instanceof OrderGoodsInfo)
                        {

                            OrderGoodsInfo orderGoods = (OrderGoodsInfo) obj;
                            // The count is clamped at 0: from 1 it drops to 0, and at 0 it stays 0
                            // and opens the delete prompt again.
                            if (orderGoods.getNum() >= 1)
                                orderGoods.setNum(orderGoods.getNum() - 1);
                            else
                            {
                                orderGoods.setNum(0);
                            }
                            holder.goodsNumTV.setText(orderGoods.getNum() + "");

                            // Refreshes before the listener runs and before the zero check;
                            // whatever the prompt decides refreshes again.
                            ShoppingCartListAdapter.this.notifyDataSetChanged();

                            if (onChangeListener != null)
                            {
                                onChangeListener.onChange(null);
                            }

                            //当商品的数量为零时，要询问
                            if (orderGoods.getNum() == 0)
                            {
                                // A zero count is not passed to updateOrderGoods. The dialog then
                                // either removes the goods or sets it back to 1 and saves that.
                                delGoodsConfirmDialog(holder, orderGoods);
                            } else
                            {
                                //修改商品信息
                                XiaocaiApplication app = (XiaocaiApplication) mContext.getApplicationContext();
                                app.updateOrderGoods(orderGoods);
                            }

                        }
                    }
                });

                break;
            case TYPE_2:
                // Header row: a single text view holding the category name.
                convertView = inflater.inflate(R.layout.simple_text, parent, false);
                holder2 = new ViewHolder2();
                holder2.bigTypeTV = (TextView) convertView.findViewById(R.id.simple_tv);
                convertView.setTag(holder2);
                break;
        }

        // Reads back the holder that was just stored as the tag.
        switch (type)
        {
            case TYPE_1:
                holder1 = (ViewHolder1) convertView.getTag();
                break;
            case TYPE_2:
                holder2 = (ViewHolder2) convertView.getTag();
                break;
        }

        switch (type)
        {
            case TYPE_1:

                Object obj = mList.get(position);
                OrderGoodsInfo orderGoods = (OrderGoodsInfo) obj;
                holder1.goodsNameTV.setText(orderGoods.getName());
                holder1.goodsNumTV.setText(orderGoods.getNum() + "");
                // String concatenation puts a yuan sign in front of the price, so a price of 12.5
                // shows as "¥12.5".
                holder1.goodsPriceTV.setText("¥" + orderGoods.getPrice());
                if (orderGoods.getPic() != null && !orderGoods.getPic().equals(""))
                {
                    new ImageNetworkUtil(mContext).displayImage(holder1.goodsPicIV, orderGoods.getPic());
                }
                else // 没有图片：显示默认图片，不留复用行上一项的图片
                {
                    new ImageNetworkUtil(mContext).displayImage(holder1.goodsPicIV, null);
                }
                break;
            case TYPE_2:
                // This cast assumes every non-goods element is a String.
                holder2.bigTypeTV.setText((String) mList.get(position));
                break;
        }

        return convertView;
    }

    /**
     * Shows a ConfirmDialog for deleting orderGoods, whose row is holder.postion. On "ok" it
     * removes the goods from the application store and from mList, and also drops its header when
     * no other goods share it. Any other answer sets the quantity back to 1, saves it, refreshes
     * the list and signals the listener.
     */
    private void delGoodsConfirmDialog(final ViewHolder1 holder, final OrderGoodsInfo orderGoods)
    {
        CompleteListener completeListener1 = new CompleteListener()
        {
            @Override
            public void complete(Object obj)
            {
                // Any result other than "ok" counts as keeping the goods.
                if (obj.equals("ok"))
                {
                    //要判断是否是大类中仅有的此商品，需要一并删除大类
                    int pos = -1;
                    int goodsNum = -1;

                    // Walks up from the goods row to the nearest header. This assumes a header
                    // exists above; without one, pos stays -1 and mList.get(pos) below throws.
                    for (int top = holder.postion; top >= 0; top--)
                    {
                        if (!(mList.get(top) instanceof OrderGoodsInfo))
                        {
                            pos = top;
                            break;
                        }
                    }

                    // Searches the header's group for a goods entry other than the one being
                    // deleted, stopping at the next header or the list end. With [A, g1, g2, B,
                    // g3], deleting g1 at index 1 finds g2 at index 2, so A stays. Deleting g3 at
                    // index 4 finds nothing, goodsNum stays -1 and B is removed too.
                    for (int bom = pos + 1; bom < mList.size(); bom++)
                    {
                        if (mList.get(bom) instanceof OrderGoodsInfo)
                        {
                            if (bom != holder.postion)
                            {
                                goodsNum = bom;
                                break;
                            }
                        } else
                        {
                            break;
                        }
                    }

                    // Both objects are fetched before any removal, because removing the header
                    // first shifts the indices. The removals below use remove(Object), which drops
                    // the first element equal to its argument.
                    Object bNameObj = mList.get(pos);
                    Object goodsObj = mList.get(holder.postion);

                    XiaocaiApplication app = (XiaocaiApplication) mContext.getApplicationContext();
                    if (goodsObj instanceof OrderGoodsInfo)
                    {
                        //删除商品信息
                        app.removeOrderGoods(((OrderGoodsInfo) goodsObj).getGoods_id());
                    }
                    //如果没有此大类下其他商品
                    if (goodsNum == -1)
                    {
                        //删除此大类
                        mList.remove(bNameObj);
                        //删除大类信息
                        if (bNameObj instanceof String)
                        {
                            app.removeBName((String) bNameObj);
                        }
                    }

                    //删除当前商品
                    mList.remove(goodsObj);

                    // Refreshes so the removed rows disappear and the remaining rows rebind with
                    // new indices.
                    ShoppingCartListAdapter.this.notifyDataSetChanged();

                } else
                {

                    //取消删除时，数量恢复为1
                    orderGoods.setNum(1);
                    holder.goodsNumTV.setText(orderGoods.getNum() + "");
                    //修改商品信息
                    XiaocaiApplication app = (XiaocaiApplication) mContext.getApplicationContext();
                    // Saves the reset quantity of 1 the same way as any other quantity change.
                    app.updateOrderGoods(orderGoods);

                    ShoppingCartListAdapter.this.notifyDataSetChanged();

                    if (onChangeListener != null)
                    {
                        onChangeListener.onChange(null);
                    }
                }
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.BaseDialog);
        dialog.setCompleteListener(completeListener1);
        dialog.setTitle("确定要删除商品吗？");

        dialog.show();
    }

    /**
     * Holder for a goods row. Its postion field is the list index the row was built for, and every
     * click handler resolves its item through that index.
     */
    public class ViewHolder1
    {
        int postion;
        ImageView addIV;
        ImageView subtractIV;
        ImageView goodsPicIV;
        TextView goodsNameTV;
        TextView goodsPriceTV;
        TextView goodsNumTV;

    }

    /**
     * Holder for a header row's text view.
     */
    public class ViewHolder2
    {
        TextView bigTypeTV;
    }


}
