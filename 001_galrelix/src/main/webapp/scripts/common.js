// script of the screens, served by /common/fileNameRedirectAction.do?toFile=common
function trim(text) {
	return text == null ? "" : String(text).replace(/^\s+|\s+$/g, "");
}
