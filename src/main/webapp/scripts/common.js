// script of the screens, served by /common/fileNameRedirectAction.do?toFile=common
