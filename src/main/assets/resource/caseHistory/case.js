// The structured record page: record type, text typed or dictated, saved as a draft or submitted
// through the app's StructuralCasePlugin. index_edit.html opens the record the app has cached.
var record = {flowId: ''};

function call(service, action, params, done) {
    hydra.exec(service, action, params, function (result) {
        if (result.code !== 10000) {
            show(result.msg);
        } else if (done) {
            done(result.msg);
        }
    });
}

function content(msg) {
    return JSON.parse(msg).content;
}

function show(text) {
    document.getElementById('message').textContent = text;
}

function loadTypes(selected) {
    call('StructuralCasePlugin', 'getStructuralRecordTypeList', {}, function (msg) {
        var select = document.getElementById('type');
        JSON.parse(content(msg)).forEach(function (type) {
            var option = new Option(type.typeName, type.typeCode);
            option.selected = type.typeCode === selected;
            select.add(option);
        });
    });
}

function dictate() {
    call('SpeechPlugin', 'start', {}, function (msg) {
        document.getElementById('content').value += JSON.parse(msg).text;
    });
}

function edit() {
    call('StructuralCasePlugin', 'writeCaseContent', {
        case_content: document.getElementById('content').value,
        case_title: document.getElementById('type').selectedOptions[0].text
    }, function (msg) {
        document.getElementById('content').value = content(msg);
    });
}

function save(operation) {
    call('StructuralCasePlugin', 'saveOrUpdateOrSubmitStructuralRecord', {
        flowId: record.flowId,
        caseName: operation,
        typeCode: document.getElementById('type').value,
        content: document.getElementById('content').value
    }, function (msg) {
        record = JSON.parse(content(msg));
        show(operation === 'save' ? '已保存' : '已提交');
    });
}

document.addEventListener('hydraready', function () {
    if (document.body.dataset.edit) {
        call('StructuralCasePlugin', 'getStructuralCaseItem', {}, function (msg) {
            record = JSON.parse(content(msg));
            document.getElementById('content').value = record.content;
            loadTypes(record.typeCode);
        });
    } else {
        loadTypes('');
    }
});
