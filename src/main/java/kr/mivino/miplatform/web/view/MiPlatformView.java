/*
 * A Spring template view whose render step is empty. It accepts the merged model but writes
 * nothing to the response.
 */
package kr.mivino.miplatform.web.view;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractTemplateView;

public class MiPlatformView extends AbstractTemplateView {

	@Override
	protected void renderMergedTemplateModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	}

}
