/*
 * Finds which JSON keys each response parser needs by feeding it answers with one key removed at a
 * time. The parse helper wraps a data value in a ret/msg/data envelope, removes each key of the
 * envelope and of the first data row in turn, expects a JSONException exactly for keys not listed
 * as optional, and then parses the full answer so the tests can check the parsed fields. A last
 * test covers checkResponse on its response key.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.client694afa42b97757fd.bean.ProList;
import com.lanvebex.client694afa42b97757fd.bean.ProductCategory;
import com.lanvebex.client694afa42b97757fd.bean.ProductDetail;
import com.lanvebex.client694afa42b97757fd.bean.PushMsg;
import com.lanvebex.client694afa42b97757fd.bean.Result;
import com.lanvebex.client694afa42b97757fd.bean.ZiXunCategory;
import com.lanvebex.client694afa42b97757fd.bean.ZiXunDetail;
import com.lanvebex.client694afa42b97757fd.bean.ZixunList;
import com.lanvebex.client694afa42b97757fd.entity.ShopInfo;
import com.lanvebex.client694afa42b97757fd.parser.BaseParser;
import com.lanvebex.client694afa42b97757fd.parser.ProductCategoryParser;
import com.lanvebex.client694afa42b97757fd.parser.ProductDetailParser;
import com.lanvebex.client694afa42b97757fd.parser.ProductParser;
import com.lanvebex.client694afa42b97757fd.parser.PushMsgDetailtParser;
import com.lanvebex.client694afa42b97757fd.parser.PushMsgParser;
import com.lanvebex.client694afa42b97757fd.parser.ResultParser;
import com.lanvebex.client694afa42b97757fd.parser.ShopParser;
import com.lanvebex.client694afa42b97757fd.parser.ZiXunDetailParser;
import com.lanvebex.client694afa42b97757fd.parser.ZiXunListParser;
import com.lanvebex.client694afa42b97757fd.parser.ZixunCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The parsers' required (getString/getInt) and optional (has()-guarded) keys. */
public class ParserTest extends AppTest {
	/**
	 * One push message shared by the list and detail push parsers; the list test wraps it in an
	 * array.
	 */
	private static final String PUSH = "{appUsername:'shop694',content:'正文',createTime:'2024-03-01',device_type:3,id:9,"
			+ "status:1,title:'通知',titleDescript:'摘要',users:'all'}";

	/**
	 * Parses {ret:0,msg:'成功',data:DATA} after removing, one at a time, each key of the answer and of
	 * its data object (a list's first row): only the optional keys may be missing. Then parses it whole.
	 */
	private static <T> T parse(BaseParser<T> parser, String data, String... optional) throws JSONException {
		// Unquoted keys and single-quoted values rely on org.json's lenient reader.
		String answer = "{ret:0,msg:'成功',data:" + data + "}";
		List<String> guarded = Arrays.asList(optional);
		JSONObject whole = new JSONObject(answer);
		Object inner = whole.get("data");
		// For a list only row 0 is stripped; each list given here has one row.
		JSONObject row = inner instanceof JSONArray ? ((JSONArray) inner).getJSONObject(0) : (JSONObject) inner;
		// The envelope is stripped too, so ret, msg and data count as required unless listed.
		for (JSONObject o : new JSONObject[] { whole, row }) {
			JSONArray names = o.names();
			for (int i = 0; names != null && i < names.length(); i++) {
				String key = names.getString(i);
				// The key is put back after the try, so each parse lacks only one key; names was
				// read up front, so re-adding does not change the loop.
				Object value = o.remove(key);
				try {
					// whole.toString() shows a removal from row as well, because row is the object
					// held inside whole.
					parser.parseJSON(whole.toString());
					// Success is allowed only for a guarded key, and a JSONException only for an
					// unguarded one.
					assertTrue("without " + key, guarded.contains(key));
				} catch (JSONException e) {
					assertFalse("without " + key, guarded.contains(key));
				}
				o.put(key, value);
			}
		}
		return parser.parseJSON(answer);
	}

	@Test
	public void listParsersNeedEveryReadKeyButTheGuardedOnes() throws JSONException {
		// No optional keys are listed, so every key of this row must be required.
		ProductCategory cate = parse(new ProductCategoryParser(), "[{id:3,imgUrl:'c.png',nextpage:'n',orderwz:1,sta:'1',"
				+ "summary:'器材',title:'健身器材',userName:'u'}]").get(0);
		assertEquals("健身器材 3 成功", cate.getTitle() + " " + cate.getId() + " " + cate.getMsg());

		// Only id, besides the envelope, is required here; every other key is guarded.
		ProList product = parse(new ProductParser(), "[{id:7,userId:1,userName:'u',title:'球拍',summary:'s',thumburl:'t.png',"
				+ "categoryID:2,price:'99.5',publishtime:'p',shopID:4,isTop:1,isReply:1,imgUrl:'a.png,b.png'}]",
				"userId", "userName", "title", "summary", "thumburl", "categoryID", "price", "publishtime", "shopID",
				"isTop", "isReply", "imgUrl").get(0);
		assertEquals("7 球拍 99.5 a.png,b.png", product.getId() + " " + product.getTitle() + " " + product.getPrice() + " "
				+ product.imgUrl);

		PushMsg push = parse(new PushMsgParser(), "[" + PUSH + "]").get(0);
		assertEquals("9 通知 2024-03-01 3", push.id + " " + push.title + " " + push.createtime + " " + push.device_type);

		ShopInfo shop = parse(new ShopParser(), "[{address:'龙井路',id:5,thumburl:'s.png',isTop:1,telphone:'0571',"
				+ "title:'体育店'}]").get(0);
		assertEquals("5 体育店 龙井路 0571 1", shop.id + " " + shop.title + " " + shop.address + " " + shop.telphone + " "
				+ shop.isTop);

		ZixunList news = parse(new ZiXunListParser(), "[{categoryID:1,content:'c',description:'d',id:2,isCollect:0,"
				+ "isReply:1,isTop:1,publishtime:'p',ssource:'s',thumburl:'t',title:'新闻',userId:1,userName:'u'}]",
				"categoryID", "content", "isCollect", "isReply", "ssource", "userId", "userName").get(0);
		assertEquals("2 新闻 d 1", news.getId() + " " + news.getTitle() + " " + news.getDescription() + " " + news.isTop);

		ZiXunCategory newsCate = parse(new ZixunCategoryParser(), "[{id:826,nextpage:'n',orderwz:1,sta:'1',title:'招标',"
				+ "userName:'u'}]", "nextpage", "orderwz", "sta").get(0);
		assertEquals("826 招标", newsCate.getId() + " " + newsCate.getTitle());
	}

	@Test
	public void detailAndResultParsersNeedEveryKeyTheyRead() throws JSONException {
		// No optional keys are listed for the detail parsers, so each key shown must be present.
		ProductDetail product = parse(new ProductDetailParser(), "{categoryID:1,content:'c',id:7,imgUrl:'a,b',isCollect:1,"
				+ "isReply:1,isTop:0,price:'12.5',publishtime:'p',shopID:4,summary:'s',thumburl:'t',title:'球拍',userId:1,"
				+ "userName:'u',collectCount:3}");
		assertEquals("球拍 12.5 a,b 4 1 3", product.getTitle() + " " + product.getPrice() + " " + product.getImgUrl() + " "
				+ product.getShopId() + " " + product.getIsCollect() + " " + product.getCollectCount());

		ZiXunDetail news = parse(new ZiXunDetailParser(), "{categoryID:1,content:'正文',description:'d',id:2,isCollect:1,"
				+ "isReply:1,isTop:0,publishtime:'p',ssource:'新华社',thumburl:'t',title:'新闻',userId:1,userName:'u'}");
		assertEquals("新闻 正文 新华社 1", news.getTitle() + " " + news.getContent() + " " + news.getSsource() + " "
				+ news.getIsCollect());

		PushMsg push = parse(new PushMsgDetailtParser(), PUSH);
		assertEquals("9 正文 2024-03-01 all", push.id + " " + push.content + " " + push.createtime + " " + push.users);

		// An empty data object is enough, and data itself may be missing, unlike for the other
		// parsers tested.
		Result result = parse(new ResultParser(), "{}", "data");
		assertEquals("成功 0", result.msg + " " + result.ret);
	}

	@Test
	public void checkResponseTurnsErrorIntoNullAndNeedsTheKey() throws JSONException {
		BaseParser<?> parser = new ResultParser();
		// checkResponse returns the response value, null for the value error or a null input, and
		// throws JSONException when the key is missing.
		assertEquals("ok", parser.checkResponse("{response:'ok'}"));
		assertNull(parser.checkResponse("{response:'error'}"));
		assertNull(parser.checkResponse(null));
		try {
			parser.checkResponse("{ret:0}");
			fail("no response key");
		} catch (JSONException expected) {
		}
	}
}
