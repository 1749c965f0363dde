/*
 * A BaseSteper that also carries the IRunService given to its constructor, so code holding the
 * steper can reach that service.
 */
package cn.dorvarix.socket.part.service.step;

import cn.dorvarix.socket.part.service.IRunService;

public class RunServicSteper extends BaseSteper {
    private IRunService runService = null;

    public IRunService getRunService() {
        return runService;
    }

    public RunServicSteper(IRunService runService) {
        this.runService = runService;
    }

}
