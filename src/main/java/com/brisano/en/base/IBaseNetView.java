package com.brisano.en.base;

import com.brisano.en.net.ResultMessage;

/**
 * Description: 定义UI对网络请求的 显示状态
 */
public interface IBaseNetView {
	      //没有等待界面
		  int TYPE_NONE = 0; 													
		  //全局的
		  int TYPE_GLOBAL_LODING = 1;													
		  //dlg的
		  int TYPE_DILOAG_LODING = 2;													
		  //在请求web前调用, 展现用户反馈
		  void showNetLoading(int type, String msg); 															

		  /**
		   * 隐藏等待, 且显示成功
		   * 在请求web后调用, 展现用户反馈
		   * @param msg
		   */
		  void showDelayNetSuccess(String msg);
      
		  //在请求web后调用, 展现用户反馈
		  void showNetSuccess();															
		  
		  //web网络不通或失败, 展现用户反馈
		  void showNetError(ResultMessage msg);
		  
		  //得到请求的Tag或名称
		  String getRequestTag();
}
