/*
 * Keeps the app's in-memory shopping cart for the life of the process: a list of ordered goods
 * matched by goods id, and a list of category names (b_name) used to group them. The add, remove,
 * update and empty methods change these lists and then send the refresh broadcast that
 * BottomShopingCardBar listens for. The readers work out counts, totals and a grouped list for
 * display. Both lists are created in onCreate, so every cart method relies on that having run
 * first.
 */
package com.ixvitro.xiaocai.application;

import android.app.Application;
import android.content.Intent;

import com.ixvitro.xiaocai.carsh.CrashHandler;
import com.ixvitro.xiaocai.custom.BottomShopingCardBar;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class XiaocaiApplication extends Application{
	
    public final static String DB_NAME = "xiaocai.db";
	
    /**
     * Cart entries; addOrderGoods replaces an entry with the same goods id rather than adding a
     * second one.
     */
    private List<OrderGoodsInfo> orderGoodsList;
    /**
     * Category names in order of first appearance, kept unique by a case-insensitive check in
     * addOrderGoods.
     */
    private List<String> bNameList;
    
    @Override
    public void onCreate() {
        super.onCreate();
        orderGoodsList = new ArrayList<OrderGoodsInfo>();
        bNameList = new ArrayList<String>();
        
        //在APP初始化时，设定crash监听器
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Installs the crash handler with the application context once, at process start.
        crashHandler.init(getApplicationContext());
    }
    
    /**
     * update ShoppingCardBar
     */
    private void sendUpdateBroadcast(){
    	Intent i = new Intent();
    	i.setAction(BottomShopingCardBar.BOTTOM_SHOPING_CARDBAR_REFRESH_ACTION); 
    	sendBroadcast(i);
    }
    
    /**
     * add goods 
     * @param orderGoods
     */
    public void addOrderGoods(OrderGoodsInfo orderGoods){
        boolean isUpdate = false;
        int i=0;
    	// A matching goods id is replaced at the same index, so its position is kept and bNameList
    	// is not touched.
    	for(i=0;i<orderGoodsList.size();i++){
    		if(orderGoodsList.get(i).getGoods_id()==orderGoods.getGoods_id()){
    			orderGoodsList.set(i, orderGoods);
    			isUpdate = true;
    			break;
    		}
    	}
        if(!isUpdate){
            orderGoodsList.add(orderGoods);
            
            //add b_name（没有大类名的归入“默认”，先定名再查找，免得重复添加）
            String orderGoodsBName = orderGoods.getB_name();
            // A null or empty category is renamed "默认" on the goods object itself, so
            // getShoppingCartList can later match it under that name.
            if(orderGoodsBName==null || orderGoodsBName.equals("")){
            	orderGoodsBName = "默认";
            	orderGoods.setB_name(orderGoodsBName);
            }
            boolean isAddBName = true;
            for(i=0;i<bNameList.size();i++){
            	String bName = bNameList.get(i);
            	String orderBName = orderGoods.getB_name();
            	// Case-insensitive, so "Veg" and "veg" count as one category.
            	if(bName!=null && orderBName!=null && bName.equalsIgnoreCase(orderBName)){
            		isAddBName = false;
            		break;
            	}
            }
            if(isAddBName){
            	bNameList.add(orderGoodsBName);
            }
        }
        // Sent whether the goods were added or replaced.
        sendUpdateBroadcast();
    }
    
    /**
     * remove orderGoods
     * @param orderGoods
     */
    public void removeOrderGoods(OrderGoodsInfo orderGoods){
    	int i=0;
    	// Only the first match is removed; its category stays in bNameList even if no goods are
    	// left under it.
    	for(i=0;i<orderGoodsList.size();i++){
    		if(orderGoodsList.get(i).getGoods_id()==orderGoods.getGoods_id()){
    			orderGoodsList.remove(i);
    			break;
    		}
    	}
        sendUpdateBroadcast();
    }
    
    /**
     * remove orderGoods
     * @param goods_id
     */
    public void removeOrderGoods(int goods_id){
    	int i=0;
    	for(i=0;i<orderGoodsList.size();i++){
    		if(orderGoodsList.get(i).getGoods_id()==goods_id){
    			orderGoodsList.remove(i);
    			break;
    		}
    	}
        sendUpdateBroadcast();
    }
    
    /**
     * remove b_name
     * @param b_name
     */
    public void removeBName(String b_name){
    	// List.remove(Object) uses equals, so this match is case-sensitive, and it sends no
    	// refresh broadcast.
    	bNameList.remove(b_name);
    }
    
    /**
     * get orderGoods
     * @param goods_id
     */
    public OrderGoodsInfo getOrderGoods(int goods_id){
    	int i=0;
    	// Stays null when no entry has this id.
    	OrderGoodsInfo orderGoods = null;
    	for(i=0;i<orderGoodsList.size();i++){
    		if(orderGoodsList.get(i).getGoods_id()==goods_id){
    			orderGoods = orderGoodsList.get(i);
    			break;
    		}
    	}
        return orderGoods;
    }
    
    /**
     * judge the goodsinfo is existed
     * @param goods_id
     */
    public boolean isExisted(int goods_id){
    	boolean isExisted = false;
    	for(int i=0;i<orderGoodsList.size();i++){
    		if(orderGoodsList.get(i).getGoods_id()==goods_id){
    			isExisted = true;
    			break;
    		}
    	}
        return isExisted;
    }
    
    /**
     * update orderGoods
     * @param orderGoods
     */
    public void updateOrderGoods(OrderGoodsInfo orderGoods){
    	int i=0;
    	for(i=0;i<orderGoodsList.size();i++){
    		// If the id is absent the list is unchanged, but the broadcast is still sent.
    		if(orderGoodsList.get(i).getGoods_id()==orderGoods.getGoods_id()){
    			orderGoodsList.set(i, orderGoods);
    			break;
    		}
    	}
        sendUpdateBroadcast();
    }
    
    /**
     * Returns the live list, not a copy; BottomShopingCardBar casts it to ArrayList.
     */
    public List<OrderGoodsInfo> getOrderGoodsList() {
        return orderGoodsList;
    }
    
    /**
     * Builds a flat list with each category string followed by its goods, both walked from last to
     * first; e.g. bNameList [A, B] and goods [a1(A), b1(B), a2(A)] give [B, b1, A, a2, a1].
     */
    public List<Object> getShoppingCartList(){
		List<Object> list = new ArrayList<Object>();
		for(int i=bNameList.size()-1;i>=0;i--){
			String bName = bNameList.get(i);
			list.add(bName);
			for(int j=orderGoodsList.size()-1;j>=0;j--){
				String orderGoodsBName = orderGoodsList.get(j).getB_name();
				if(orderGoodsBName!=null && bName!=null && orderGoodsBName.equalsIgnoreCase(bName)){
					list.add(orderGoodsList.get(j));
				}
			}
		}
		return list;
    }
    
    /**
     * the num of goods 
     */
    public int getOrderGoodsNum(){
    	int num = orderGoodsList.size();
    	return num;
    }
    
    /**
     * the amounts of order
     */
    public float getAmounts(){
    	int i = 0;
    	float amounts = 0f;
    	// Sum of price times quantity; e.g. price 2.5 with num 3 adds 7.5.
    	for(i=0;i<orderGoodsList.size();i++){
    		float f = orderGoodsList.get(i).getNum();
    		amounts += orderGoodsList.get(i).getPrice()*f;
    	}
    	return amounts;
    }
    
    /**
     * the amounts of order
     */
    public float getAmounts(List<OrderGoodsInfo> orderGoodsList){
    	int i = 0;
    	float amounts = 0f;
    	for(i=0;i<orderGoodsList.size();i++){
    		float f = orderGoodsList.get(i).getNum();
    		amounts += orderGoodsList.get(i).getPrice()*f;
    	}
    	return amounts;
    }
    
    /**
     * the number of each goods
     * @param goodsId
     */
    public int getGoodsNum(int goodsId){
    	// Returns 0 when the goods are not in the cart.
    	int returnNum = 0;
    	for(int i=0;i<orderGoodsList.size();i++){
    		if(orderGoodsList.get(i).getGoods_id()==goodsId){
    			returnNum = orderGoodsList.get(i).getNum();
    			break;
    		}
    	}
        return returnNum;
    }
    
    /**
     * clear cart
     */
    public void emptyShoppingCart(){
    	// Clears both lists, so categories are dropped along with the goods.
    	if(orderGoodsList!=null){
    		orderGoodsList.clear();
    	}
    	if(bNameList!=null){
    		bNameList.clear();
    	}
        sendUpdateBroadcast();
    }
    
}
