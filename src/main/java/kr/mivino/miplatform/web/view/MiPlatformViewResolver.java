/*
 * A Spring view resolver that produces MiPlatformView instances.
 */
package kr.mivino.miplatform.web.view;

import org.springframework.web.servlet.view.AbstractTemplateViewResolver;
import org.springframework.web.servlet.view.AbstractUrlBasedView;

public class MiPlatformViewResolver extends AbstractTemplateViewResolver{

	@Override
	protected Class getViewClass() {
		return MiPlatformView.class;
	}

	@Override
	protected AbstractUrlBasedView buildView(String viewName) throws Exception {
		// The cast holds because getViewClass names MiPlatformView, so the view the superclass
		// creates is of that class.
		MiPlatformView view = (MiPlatformView)super.buildView(viewName);
		return view;
	}
	
	
}
