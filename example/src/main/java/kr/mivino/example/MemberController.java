/*
 * Two Spring endpoints read a posted members dataset through the MiPlatform argument annotations
 * and write the reply themselves. save binds the raw Dataset, turns it into Member beans while one
 * validator collects row errors, echoes the optional userId variable, and passes datasets,
 * variables and errors to sendData. csv gets the rows already bound as Member beans and sends them
 * back with the wrapper's CSV type. Both fill the injected OutDatasetList and OutVariableList
 * before calling sendData, because sendData reads them at that point.
 */
package kr.mivino.example;

import com.tobesoft.platform.data.Dataset;

import java.util.List;

import kr.mivino.miplatform.bind.annotation.MiPlatformRequestDataset;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestOutDataset;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestOutVariable;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestVariable;
import kr.mivino.miplatform.bind.annotation.MiPlatformResponseWrapper;
import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.MiPlatformConstants;
import kr.mivino.miplatform.util.MiPlatformUtil;
import kr.mivino.miplatform.validate.support.ValidateWrapperImpl;
import kr.mivino.miplatform.web.MiPlatformResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Handler methods return void, so the reply exists only because each one calls sendData on the
 * injected response.
 */
@Controller
public class MemberController {

	/**
	 * 회원 dataset 을 검증하여 회원 목록과 검증 에러를 XML 로 돌려준다.
	 */
	@RequestMapping("/members/save")
	public void save(@MiPlatformRequestDataset("members") Dataset members,
			@MiPlatformRequestVariable(value = "userId", required = false) String userId,
			@MiPlatformRequestOutDataset OutDatasetList outDatasets,
			@MiPlatformRequestOutVariable OutVariableList outVariables,
			@MiPlatformResponseWrapper MiPlatformResponse response) throws Exception {
		// One validator must serve both steps: createBeanList records each row's errors in it, and
		// sendData reads them back, so it has to be created first and passed to both.
		ValidateWrapperImpl validate = new ValidateWrapperImpl();
		// Rows that fail validation still become beans, so the output list keeps every input row
		// and the errors travel separately.
		outDatasets.add("members", MiPlatformUtil.createBeanList(members, Member.class, validate));
		// When the request lacks userId, the resolver gives a String parameter an empty string, as
		// the resolver test shows for absent optional variables.
		outVariables.add("userId", userId);
		// Passing the errors makes the reply report a validation code, 12001 for one error and
		// 12002 for several in the response test.
		response.sendData(outDatasets, outVariables, validate.getAllErrors());
	}

	/**
	 * 회원 목록을 CSV 로 돌려준다.
	 */
	@RequestMapping("/members/csv")
	public void csv(@MiPlatformRequestDataset("members") List<Member> members,
			@MiPlatformRequestOutDataset OutDatasetList outDatasets,
			@MiPlatformRequestOutVariable OutVariableList outVariables,
			@MiPlatformResponseWrapper(type = MiPlatformConstants.CSV) MiPlatformResponse response) throws Exception {
		// members is already a List of beans, which OutDatasetList accepts as is, so no conversion
		// is needed here.
		outDatasets.add("members", members);
		response.sendData(outDatasets, outVariables);
	}
}
