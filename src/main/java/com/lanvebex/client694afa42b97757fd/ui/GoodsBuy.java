/*
 * Lets the user enter a quantity for one product and forwards the order to Delivery. processLogic
 * reads the image URL, product id and price from the launching intent and shows the image. The
 * confirm button validates the quantity. For tag 0 it closes this screen and starts Delivery with
 * one-element arrays for ids, amounts and price, plus the total.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 直接购买 参数窗口
 * */
public class GoodsBuy extends BaseActivity implements View.OnClickListener{
     //0 直接购买
	  private int tag=0;
	  //商品 ID
	  private int  productid=0;
	  //商品 价格
	  private  double price=0;
	  //退出 直接购买
	  private ImageView  back;
	  //商品展示 图片 img
	  private ImageView  img;
	  //确定 购买
	  private Button  ok;
	  //商品数量 
	  private EditText count;
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.goods_buy);
	}

	@Override
	protected void processLogic() {
		String urlString=getIntent().getStringExtra("img");
		productid=getIntent().getIntExtra("id", 0);
		// The price defaults to 0 when the extra is absent, which makes every total 0.
		price=getIntent().getDoubleExtra("price", 0);
		ImageLoader.getInstance().displayImage(urlString, img, DisplayOptions.getOptions());
     	// Only "buy" sets tag, and tag is already 0, so the confirm path is the same either way.
     	if (getIntent().getStringExtra("come").equals("buy")) {
     		//buy
     		tag=0;
		}
	}

	@Override
	protected void findViewById() {
		back=(ImageView) findViewById(R.id.back_goods_buy);
		img=(ImageView) findViewById(R.id.goods_img);
		ok=(Button) findViewById(R.id.buyok);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		count=(EditText) findViewById(R.id.edit);
		
		
	}

	@Override
	public void onClick(View v) {
		   if (v.getId()==R.id.back_goods_buy) {
			           
				           this.finish();
			
		} else if (v.getId()==R.id.buyok) {
			           String cou=count.getText().toString();
			           // Only whole numbers of up to nine digits are taken; other text does nothing.
			           if (cou!=null && cou.matches("[0-9]{1,9}")) {
						      // Nine digits at most keeps the value below Integer.MAX_VALUE, so
						      // parseInt cannot overflow here; leading zeros such as "007" parse
						      // to 7.
						      int amount=Integer.parseInt(cou);
						      Intent intent=new Intent();
						    switch (tag) {
						    //直接购买 
						case 0:	this.finish();
							    // Example: quantity 3 at price 2.5 sends totalprice 7.5 (computed
							    // in double), ids {productid}, amounts {3} and price {2.5};
							    // Delivery receives arrays even for a single item.
							    intent.setClass(GoodsBuy.this, Delivery.class).putExtra("ids", new int[]{productid}).putExtra("totalprice", amount*price).putExtra("amounts", new int[]{amount}).putExtra("price", new double[]{price});
							    startActivity(intent);
								  break;
						
							default:
								break;
							}
						
					}
			
		}
		
	}

}
