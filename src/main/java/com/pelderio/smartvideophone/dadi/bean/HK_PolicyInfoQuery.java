/*
 * Holds the result of one policy query as thirty independent String fields, with a success
 * indicator and an error message among them, and one getter and one setter per field. No method
 * checks, converts or derives a value, so dates, amounts and the success indicator keep whatever
 * text the caller stored. A new instance has every field null until its setter runs, and the
 * fields do not depend on each other.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_PolicyInfoQuery {

	/**
	 * ActualPremium, CoverageList, CoverageName and InsuredAmount begin with a capital letter, but
	 * their accessors use the usual getX/setX form, so under JavaBeans naming the property is
	 * actualPremium and so on; code that binds by field name and code that binds through accessors
	 * see different keys, and renaming either side changes which key a reflective mapper uses.
	 */
	private String ActualPremium;//实收保费
	private String applicantCertificateNo;//投保人证件号码
	private String applicantEmail;//投保人联系Email
	private String applicantMobile;//投保人联系手机
	private String applicantName;//投保人名称
	private String autoModelChnName;//车型参照名称
	private String CoverageList;//险别代码列表
	private String CoverageName;//险别名称列表
	private String departmentCode;//营销服务部代码
	private String engineNo;//发动机号
	private String errorMessage;//错误信息
	/**
	 * Start and end of cover are stored as plain text, not as dates; nothing here parses or
	 * compares them, so a start later than the end, or a malformed value, is kept unchanged.
	 */
	private String insuranceBeginTime;//保单起期
	private String insuranceEndTime;//保单止期
	private String insuranerCertificateNo;//被保证件号（保险合同下印刷号）
	private String insuranerEmail;//被保险人联系Email
	private String insuranerMobile;//被保险人联系手机
	private String insuraneraddress;//被保险人联系地址
	/**
	 * Money values are held as text, so summing or comparing them means the caller must parse them
	 * and handle null, which is the value until the setter runs.
	 */
	private String InsuredAmount;//保险金额
	private String insurerName;//保险公司名称
	private String isGroup;//是否为团单
	/**
	 * The success indicator is a String, not a boolean, so callers compare it against text; while
	 * it is null it means neither success nor failure.
	 */
	private String issuccess;//请求是否成功
	private String policyNo;//保单号
	private String regsittime;//车辆登陆日期
	private String totalPremium;//车船税金额
	private String vehicleFrameNo;//车架号
	private String vehicleLicenceCode;//车牌号码
	private String vehicleOwneEmail;//车主联系Email
	private String vehicleOwnerCertificateNo;//车主证件号码
	private String vehicleOwnerMobile;//车主联系手机
	private String vehicleOwnerName;//车主名称
	/**
	 * Each getter returns the stored reference directly, so an unset field comes back as null, not
	 * as an empty string.
	 */
	public String getActualPremium() {
		return ActualPremium;
	}
	public String getApplicantCertificateNo() {
		return applicantCertificateNo;
	}
	public String getApplicantEmail() {
		return applicantEmail;
	}
	public String getApplicantMobile() {
		return applicantMobile;
	}
	public String getApplicantName() {
		return applicantName;
	}
	public String getAutoModelChnName() {
		return autoModelChnName;
	}
	public String getCoverageList() {
		return CoverageList;
	}
	public String getCoverageName() {
		return CoverageName;
	}
	public String getDepartmentCode() {
		return departmentCode;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getInsuranceBeginTime() {
		return insuranceBeginTime;
	}
	public String getInsuranceEndTime() {
		return insuranceEndTime;
	}
	public String getInsuranerCertificateNo() {
		return insuranerCertificateNo;
	}
	public String getInsuranerEmail() {
		return insuranerEmail;
	}
	public String getInsuranerMobile() {
		return insuranerMobile;
	}
	public String getInsuraneraddress() {
		return insuraneraddress;
	}
	public String getInsuredAmount() {
		return InsuredAmount;
	}
	public String getInsurerName() {
		return insurerName;
	}
	public String getIsGroup() {
		return isGroup;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public String getPolicyNo() {
		return policyNo;
	}
	public String getRegsittime() {
		return regsittime;
	}
	public String getTotalPremium() {
		return totalPremium;
	}
	public String getVehicleFrameNo() {
		return vehicleFrameNo;
	}
	public String getVehicleLicenceCode() {
		return vehicleLicenceCode;
	}
	public String getVehicleOwneEmail() {
		return vehicleOwneEmail;
	}
	public String getVehicleOwnerCertificateNo() {
		return vehicleOwnerCertificateNo;
	}
	public String getVehicleOwnerMobile() {
		return vehicleOwnerMobile;
	}
	public String getVehicleOwnerName() {
		return vehicleOwnerName;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment reaches the field without this; giving the parameter the field's exact name would
	 * make this a self-assignment and leave the field null.
	 */
	public void setActualPremium(String actualPremium) {
		ActualPremium = actualPremium;
	}
	public void setApplicantCertificateNo(String applicantCertificateNo) {
		this.applicantCertificateNo = applicantCertificateNo;
	}
	public void setApplicantEmail(String applicantEmail) {
		this.applicantEmail = applicantEmail;
	}
	public void setApplicantMobile(String applicantMobile) {
		this.applicantMobile = applicantMobile;
	}
	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}
	public void setAutoModelChnName(String autoModelChnName) {
		this.autoModelChnName = autoModelChnName;
	}
	/**
	 * The same case-only difference as in setActualPremium applies here, in setCoverageName and in
	 * setInsuredAmount.
	 */
	public void setCoverageList(String coverageList) {
		CoverageList = coverageList;
	}
	public void setCoverageName(String coverageName) {
		CoverageName = coverageName;
	}
	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setInsuranceBeginTime(String insuranceBeginTime) {
		this.insuranceBeginTime = insuranceBeginTime;
	}
	public void setInsuranceEndTime(String insuranceEndTime) {
		this.insuranceEndTime = insuranceEndTime;
	}
	public void setInsuranerCertificateNo(String insuranerCertificateNo) {
		this.insuranerCertificateNo = insuranerCertificateNo;
	}
	public void setInsuranerEmail(String insuranerEmail) {
		this.insuranerEmail = insuranerEmail;
	}
	public void setInsuranerMobile(String insuranerMobile) {
		this.insuranerMobile = insuranerMobile;
	}
	public void setInsuraneraddress(String insuraneraddress) {
		this.insuraneraddress = insuraneraddress;
	}
	public void setInsuredAmount(String insuredAmount) {
		InsuredAmount = insuredAmount;
	}
	public void setInsurerName(String insurerName) {
		this.insurerName = insurerName;
	}
	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}
	public void setRegsittime(String regsittime) {
		this.regsittime = regsittime;
	}
	public void setTotalPremium(String totalPremium) {
		this.totalPremium = totalPremium;
	}
	public void setVehicleFrameNo(String vehicleFrameNo) {
		this.vehicleFrameNo = vehicleFrameNo;
	}
	public void setVehicleLicenceCode(String vehicleLicenceCode) {
		this.vehicleLicenceCode = vehicleLicenceCode;
	}
	public void setVehicleOwneEmail(String vehicleOwneEmail) {
		this.vehicleOwneEmail = vehicleOwneEmail;
	}
	public void setVehicleOwnerCertificateNo(String vehicleOwnerCertificateNo) {
		this.vehicleOwnerCertificateNo = vehicleOwnerCertificateNo;
	}
	public void setVehicleOwnerMobile(String vehicleOwnerMobile) {
		this.vehicleOwnerMobile = vehicleOwnerMobile;
	}
	public void setVehicleOwnerName(String vehicleOwnerName) {
		this.vehicleOwnerName = vehicleOwnerName;
	}
	
	
}
